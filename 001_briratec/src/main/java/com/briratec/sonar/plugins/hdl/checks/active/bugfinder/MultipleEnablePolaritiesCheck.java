/*
 * Reports enable signals that drive some flip-flops as active-high and others as active-low. Four
 * setters inject the enable domains, flattened aliases, design files and identifier tokens. The
 * last three start empty and are handed to a CellSinkSignal when retrieveIssues runs.
 * enableDomains starts null, so setEnableDomains must run first. retrieveIssues keeps domains
 * flagged with both polarities and without '$' in their name. For each it builds one flow: the
 * origins, then the active-high usages, then the active-low usages. It raises one issue at the
 * domain's main location.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.EnableDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnableDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.hdl.EnableDomains;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.IdentifierToken;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.IdentifierTokensAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.treefile.DesignFileTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.DesignFileTreeFileAwareVisitor;
import com.briratec.yosys.objects.YosysEnableDomain;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1064")
public class MultipleEnablePolaritiesCheck extends HdlCrossFileBugFinderCheck implements BugFinderEnableDomainsAwareVisitor, BugFinderFlattenedAliasesAwareVisitor, DesignFileTreeFileAwareVisitor, IdentifierTokensAwareVisitor {

    private EnableDomains enableDomains;
    private Set<YosysSignal> flattenedAliases = Set.of();
    private Set<DesignFileTreeFile> designFiles = Set.of();
    private Map<File, List<IdentifierToken>> identifierTokens = Map.of();

    @Override
    public void setEnableDomains(EnableDomainsInterface enableDomains) {
        this.enableDomains = (EnableDomains)enableDomains;
    }

    @Override
    public void setFlattenedAliases(Set<YosysSignal> flattenedAliases) {
        this.flattenedAliases = flattenedAliases;
    }

    @Override
    public void setDesignFile(Set<DesignFileTreeFile> designFiles) {
        this.designFiles = designFiles;
    }

    @Override
    public void setIdentifierTokens(Map<File, List<IdentifierToken>> identifierTokens) {
        this.identifierTokens = identifierTokens;
    }

    @Override
    public final void retrieveIssues() {
        // Built once per run and shared by every domain's usage lookups below.
        CellSinkSignal signals = new CellSinkSignal(designFiles, identifierTokens, flattenedAliases);

        Set<YosysEnableDomain> withBothPolarities = enableDomains.domains().stream()
                .filter(YosysEnableDomain::activeHigh)
                .filter(YosysEnableDomain::activeLow)
                .filter(domain -> !domain.name().contains("$"))
                .collect(Collectors.toSet());

        for (YosysEnableDomain domain : withBothPolarities) {
            List<HdlIssueLocation> flow = new ArrayList<>();
            for (HdlIssueLocation origin : enableDomains.domainUtils().originLocations(domain)) {
                // Each origin location is wrapped again so that it carries the "Enable origin"
                // label.
                flow.add(new HdlIssueLocation(origin, "Enable origin"));
            }
            // Active-high usages are appended before active-low ones, so the single flow reads
            // origins, then high, then low.
            flow.addAll(usages(signals, domain, domain.activeHighFFs(), "Active-high usage"));
            flow.addAll(usages(signals, domain, domain.activeLowFFs(), "Active-low usage"));

            issues().addPreciseIssueWithFlows(
                enableDomains.domainUtils().mainLocation(domain),
                "Do not mix active-low and active-high polarities for the same enable signal.",
                List.of(flow));
        }
    }

    /**
     * Turns flip-flops into labelled locations and keeps the iteration order of flipFlops.
     * Flip-flops without a location are skipped. Otherwise the location returned by signals.use
     * for this flip-flop and domain is used. When that returns null, the flip-flop's own location
     * is used instead.
     */
    private static List<HdlIssueLocation> usages(CellSinkSignal signals,
            YosysEnableDomain domain, Collection<YosysFlipFlop> flipFlops, String message) {
        List<HdlIssueLocation> usages = new ArrayList<>();
        for (YosysFlipFlop flipFlop : flipFlops) {
            if (flipFlop.location() == null) {
                continue;
            }

            HdlIssueLocation signal = signals.use(flipFlop, domain);
            if (signal == null) {
                usages.add(new HdlIssueLocation(flipFlop.location(), message));
                continue;
            }

            usages.add(new HdlIssueLocation(signal, message));
        }
        return usages;
    }

}
