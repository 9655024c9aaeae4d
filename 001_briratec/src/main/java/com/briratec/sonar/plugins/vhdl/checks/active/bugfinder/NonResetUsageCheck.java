/*
 * Reports places where simple reset signals are used in some way other than as a reset. setResets
 * stores all simple resets from the Resets implementation. For each reset, retrieveIssues keeps
 * the usages whose first token isSynthesized() and which isNonResetWayUsage() marks. Each kept
 * usage yields a precise issue at the usage, with the reset's declaration as the single secondary
 * location. setResets has to be called before retrieveIssues.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.reset.ResetsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetsAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.PreciseIssue;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.ResetUsage;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.Resets;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.SimpleReset;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL1033")
public class NonResetUsageCheck extends VhdlCrossFileBugFinderCheck implements BugFinderResetsAwareVisitor {

    /**
     * Null until setResets runs; iterating it earlier throws NullPointerException.
     */
    private Set<SimpleReset> resets;

    @Override
    public void setResets(ResetsInterface resets) {
        // Any ResetsInterface other than Resets fails this cast with ClassCastException.
        this.resets = ((Resets) resets).allSimpleResets();
    }

    @Override
    public final void retrieveIssues() {
        for (SimpleReset reset : resets) {
            // The synthesized-token test runs before the usage-kind test, and matches are
            // collected into a set per reset. A reset named rst gives "Review this usage of the
            // 'rst' reset signal."
            issues().addPreciseIssues(
                    reset.usage()
                    .stream()
                    .filter(usage -> ((VhdlInternalSyntaxToken) usage.tree().firstToken()).isSynthesized()) // filter in-line generated conditions from usages
                    .filter(ResetUsage::isNonResetWayUsage)
                    .map(u -> new PreciseIssue(
                            this,
                            new HdlIssueLocation(u.file(), u.tree(), String.format("Review this usage of the '%s' reset signal.", reset.name())),
                            List.of(new HdlIssueLocation(reset.file(), reset.tree(), "Reset signal"))
                    ))
                    .collect(Collectors.toSet())
            );
        }
    }
}
