/*
 * Represents one clock signal: its declaring identifier and file, the entity it belongs to, the
 * edge directions it is used with, its source signals and groups of usage sites. The constructor
 * converts the source signals and usage groups once into issue-location flows for reporting. The
 * accessors expose the raw data, a flattened usage set and rising or falling checks.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.clock;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFile;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.yosys.helpers.clock.ClockDirection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class Clock {
    private final GenericTreeFile<IdentifierTree> treeFile;
    private final EntityTreeFile entityTreeFile;
    private final Set<ClockDirection> directions;
    /**
     * Each inner set is one group of usage sites, and the constructor turns every group into one
     * flow.
     */
    private final Set<Set<ClockUsage>> usage;
    private final List<List<? extends IssueLocationInterface>> usageAsFlows;
    /**
     * Entries are either tree files or strings of the form name|module; any other kind adds no
     * location.
     */
    private final Set<Object> sourceSignals;

    public Clock(
            GenericTreeFile<IdentifierTree> treeFile,
            EntityTreeFile entityTreeFile,
            Set<ClockDirection> directions,
            Set<Set<ClockUsage>> usage,
            Set<Object> sourceSignals
    ) {
        this.treeFile = treeFile;
        this.entityTreeFile = entityTreeFile;
        this.directions = directions;
        this.usage = usage;
        this.sourceSignals = sourceSignals;

        // Must stay after the field assignments, since the flow builder reads sourceSignals from
        // the field.
        this.usageAsFlows = usageAsFlows(usage);
    }

    public String name() {
        return this.treeFile.tree().identifier().text();
    }

    public IdentifierTree tree() {
        return this.treeFile.tree();
    }

    public File file() {
        return this.treeFile.file();
    }

    public EntityTreeFile entityTreeFile() {
        return this.entityTreeFile;
    }

    public Set<ClockDirection> directions() {
        return this.directions;
    }

    /**
     * Flattens all usage groups into one set, so the grouping kept in usageAsFlows is lost here.
     */
    public Set<ClockUsage> usage() {
        return this.usage.stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
    }

    public boolean hasRisingUsage() {
        return directions().contains(ClockDirection.RISING);
    }
    
    public boolean hasFallingUsage() {
        return directions().contains(ClockDirection.FALLING);
    }

    public Set<Object> sourceSignals() {
        return this.sourceSignals;
    }

    public List<List<? extends IssueLocationInterface>> usageAsFlows() {
        return this.usageAsFlows;
    }

    private List<List<? extends IssueLocationInterface>> usageAsFlows(Set<Set<ClockUsage>> allUsage) {
        List<List<? extends IssueLocationInterface>> allIssueLocations = new ArrayList<>();

        List<HdlIssueLocation> sourceSignalLocations = new ArrayList<>();
        for (Object sourceSignal: this.sourceSignals) {
            if (sourceSignal instanceof TreeFile<?>) {
                GenericTreeFile<IdentifierTree> t = (GenericTreeFile<IdentifierTree>) sourceSignal;
                sourceSignalLocations.add(new HdlIssueLocation(
                        t.file(),
                        t.tree(),
                        "Source signal"
                ));
            } else if (sourceSignal instanceof String s) {
                // The string must hold a '|'. For example, "clk|top" yields the label ending "clk
                // (module: top)".
                String[] splitSourceSignal = s.split("\\|");
                sourceSignalLocations.add(new HdlIssueLocation(
                        file(),
                        tree(),
                        "Source signal (unavailable in source code): " + splitSourceSignal[0] + " (module: " + splitSourceSignal[1] + ")"
                ));
            }
        }
        // Source signals form the first flow, which is added even when empty, so usage flows start
        // at index one.
        allIssueLocations.add(sourceSignalLocations);

        for (Set<ClockUsage> usage: allUsage) {
            // Usages are first ordered by tree file, and then the built locations are sorted in
            // reverse natural order. That final sort decides the order, and ties keep the
            // tree-file order because sorting an ordered stream is stable. The label shows the
            // direction only when one was recorded.
            List<HdlIssueLocation> issueLocations =  usage.stream()
                    .sorted(new ClockUsageComparator())
                    .map(u -> new HdlIssueLocation(
                            u.file(),
                            u.tree(),
                            "Usage" + (u.edgeTransitionDirection() != null ? " (direction: " + u.edgeTransitionDirection().value() + ")" : "")
                    ))
                    .sorted(Comparator.reverseOrder())
                    .toList();
            allIssueLocations.add(issueLocations);
        }

        return allIssueLocations;
    }
}
