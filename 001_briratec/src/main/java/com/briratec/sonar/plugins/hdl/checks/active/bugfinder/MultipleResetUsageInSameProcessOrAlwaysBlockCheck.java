/*
 * Reports VHDL processes and Verilog always blocks whose flip-flops belong to more than one reset
 * domain. Three setters inject the reset domains, the processes and the always blocks before
 * retrieveIssues runs. Two helpers map each process or block to the set of reset domains whose
 * flip-flops lie inside it. They match first by canonical file path, then by line range.
 * retrieveIssues raises one issue per process or block that has two or more domains. The issue is
 * anchored on its keyword and carries one flow of origin locations per domain.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.slang.trees.GenericAlwaysBlock;
import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.FileUtils;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.sonar.plugins.verilog.checks.helpers.visitors.GenericAlwaysBlocksAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.treefile.ProcessTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ProcessTreeFileAwareVisitor;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysResetDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "HDL1044")
public class MultipleResetUsageInSameProcessOrAlwaysBlockCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetDomainsAwareVisitor, ProcessTreeFileAwareVisitor, GenericAlwaysBlocksAwareVisitor {

    /**
     * All three fields stay null until their setters run, and retrieveIssues reads every one of
     * them.
     */
    private ResetDomains resetDomains;
    private Set<ProcessTreeFile> processes;
    private Set<GenericAlwaysBlock> alwaysBlocks;

    @Override
    public void setResetDomains(ResetDomainsInterface resetDomains) {
        this.resetDomains = (ResetDomains)resetDomains;
    }

    @Override
    public void setProcesses(Set<ProcessTreeFile> processes) {
        this.processes = processes;
    }

    @Override
    public void setGenericAlwaysBlocks(Set<GenericAlwaysBlock> alwaysBlocks) {
        this.alwaysBlocks = alwaysBlocks;
    }

    @Override
    public final void retrieveIssues() {
        for (Map.Entry<ProcessTreeFile, Set<YosysResetDomain>> entry : this.resetDomainsPerProcess().entrySet()) {
            // A process used by one domain is not reported. With two domains the message ends
            // "instead of 2." and two flows are attached, in the set's iteration order.
            if (entry.getValue().size() > 1) {
                List<List<? extends IssueLocationInterface>> flows = new ArrayList<>();
                for (YosysResetDomain resetDomain : entry.getValue()) {
                    flows.add(resetDomains.clockAndResetDomainUtils().originLocations(resetDomain));
                }

                // The process issue is anchored on the keyword that begins the process statement
                // in that process's file.
                issues().addPreciseIssueWithFlows(entry.getKey().file(), entry.getKey().tree().beginStatementKeyword(),
                        String.format("Split this process to only use one reset domain instead of %d.", entry.getValue().size()), flows);
            }
        }

        for (Map.Entry<GenericAlwaysBlock, Set<YosysResetDomain>> entry : this.resetDomainsPerAlwaysBlock().entrySet()) {
            if (entry.getValue().size() > 1) {
                List<List<? extends IssueLocationInterface>> flows = new ArrayList<>();
                for (YosysResetDomain resetDomain : entry.getValue()) {
                    flows.add(resetDomains.clockAndResetDomainUtils().originLocations(resetDomain));
                }

                // Always blocks carry their own location, so no separate file argument is needed,
                // unlike the process case.
                issues().addPreciseIssueWithFlows(entry.getKey().keyword().location(),
                        String.format("Split this \"always\" block to only use one reset domain instead of %d.", entry.getValue().size()), flows);
            }
        }

    }

    /**
     * Grouping processes by canonical path means each flip-flop is compared only with processes in
     * its own file. Two different spellings of the same file path still group together.
     */
    private Map<ProcessTreeFile, Set<YosysResetDomain>> resetDomainsPerProcess() {
        Map<String, List<ProcessTreeFile>> processesByFile = new HashMap<>();
        for (ProcessTreeFile process : this.processes) {
            processesByFile.computeIfAbsent(FileUtils.canonicalPath(process.file()), ignored -> new ArrayList<>()).add(process);
        }

        Map<ProcessTreeFile, Set<YosysResetDomain>> resetDomainsPerProcess = new HashMap<>();
        // The values are sets, so a domain is recorded once per process however many of its
        // flip-flops fall inside.
        for (YosysResetDomain resetDomain : this.resetDomains.allResetDomains()) {
            for (YosysFlipFlop flipFlop : resetDomain.usedInFFs()) {
                if (flipFlop.location() == null) {
                    continue;
                }

                // Flip-flops in a file that has no process are skipped.
                List<ProcessTreeFile> candidates = processesByFile.get(FileUtils.canonicalPath(flipFlop.location().file()));
                if (candidates == null) {
                    continue;
                }

                for (ProcessTreeFile process : candidates) {
                    if (flipFlop.location().beginLine() >= process.tree().line() && flipFlop.location().endLine() <= process.tree().endLine()) {
                        resetDomainsPerProcess.computeIfAbsent(process, ignored -> new HashSet<>()).add(resetDomain);
                    }
                }
            }
        }

        return resetDomainsPerProcess;
    }

    /**
     * Uses the same grouping and line-range test as resetDomainsPerProcess, but takes both the
     * file and the line bounds from the always block's location.
     */
    private Map<GenericAlwaysBlock, Set<YosysResetDomain>> resetDomainsPerAlwaysBlock() {
        Map<String, List<GenericAlwaysBlock>> alwaysBlocksByFile = new HashMap<>();
        for (GenericAlwaysBlock alwaysBlock : this.alwaysBlocks) {
            alwaysBlocksByFile.computeIfAbsent(FileUtils.canonicalPath(alwaysBlock.location().file()), ignored -> new ArrayList<>()).add(alwaysBlock);
        }

        Map<GenericAlwaysBlock, Set<YosysResetDomain>> resetDomainsPerAlwaysBlock = new HashMap<>();
        // All reset domains are considered here, as for processes.
        for (YosysResetDomain resetDomain : this.resetDomains.allResetDomains()) {
            for (YosysFlipFlop flipFlop : resetDomain.usedInFFs()) {
                if (flipFlop.location() == null) {
                    continue;
                }

                // Flip-flops in a file that has no always block are skipped.
                List<GenericAlwaysBlock> candidates = alwaysBlocksByFile.get(FileUtils.canonicalPath(flipFlop.location().file()));
                if (candidates == null) {
                    continue;
                }

                for (GenericAlwaysBlock alwaysBlock : candidates) {
                    if (flipFlop.location().beginLine() >= alwaysBlock.location().line() && flipFlop.location().endLine() <= alwaysBlock.location().endLine()) {
                        resetDomainsPerAlwaysBlock.computeIfAbsent(alwaysBlock, ignored -> new HashSet<>()).add(resetDomain);
                    }
                }
            }
        }

        return resetDomainsPerAlwaysBlock;
    }

}
