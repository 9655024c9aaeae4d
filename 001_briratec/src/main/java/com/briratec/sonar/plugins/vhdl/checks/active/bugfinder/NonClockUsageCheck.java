/*
 * Reports places where clock signals are used in some way other than as a clock. setClocks stores
 * the clocks from the Clocks implementation. For each clock, retrieveIssues keeps the usages whose
 * first token isSynthesized() and which isNonClockWayUsage() marks. Each kept usage becomes a
 * precise issue at that usage, with the clock's declaration as the secondary location. setClocks
 * has to be called before retrieveIssues.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clock.ClocksInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClocksAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.PreciseIssue;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.clock.Clock;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.clock.ClockUsage;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.clock.Clocks;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL1012")
public class NonClockUsageCheck extends VhdlCrossFileBugFinderCheck implements BugFinderClocksAwareVisitor {

    /**
     * Null until setClocks is called, so retrieveIssues cannot run before it.
     */
    private Set<Clock> clocks;

    @Override
    public void setClocks(ClocksInterface clocks) {
        // Any ClocksInterface that is not Clocks fails here with ClassCastException.
        this.clocks = ((Clocks) clocks).clocks();
    }

    @Override
    public final void retrieveIssues() {
        for (Clock clock : clocks) {
            // Issues are gathered into a set and added per clock, so a clock with no matching
            // usage adds an empty set. The message embeds the clock name: a clock named clk gives
            // "Remove this usage of the 'clk' clock signal."
            issues().addPreciseIssues(
                    clock.usage()
                        .stream()
                        .filter(usage -> ((VhdlInternalSyntaxToken) usage.tree().firstToken()).isSynthesized()) // filter in-line generated conditions from usages
                        .filter(ClockUsage::isNonClockWayUsage)
                        .map(u -> new PreciseIssue(
                                this,
                                new HdlIssueLocation(u.file(), u.tree(), String.format("Remove this usage of the '%s' clock signal.", clock.name())),
                                List.of(new HdlIssueLocation(clock.file(), clock.tree(), "Clock signal"))
                        ))
                        .collect(Collectors.toSet())
            );
        }
    }
}
