/*
 * Reports one issue for each complex enable returned by allComplexEnables(). setEnables stores
 * that set and retrieveIssues walks it. Each issue is anchored at the if keyword of the enable's
 * flip-flop if statement, and every signal declaration involved is attached as a secondary
 * location. setEnables has to run before retrieveIssues, because the field starts out null.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.enable.EnablesInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnablesAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.SignalDeclaration;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.ComplexEnable;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.Enables;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;

import java.util.Comparator;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL1047")
public class MultiSignalEnableCheck extends VhdlCrossFileBugFinderCheck implements BugFinderEnablesAwareVisitor {
    /**
     * Filled only by setEnables; while still null, the loop in retrieveIssues throws
     * NullPointerException.
     */
    private Set<ComplexEnable> enables;

    @Override
    public void setEnables(EnablesInterface enables) {
        // The cast needs the Enables implementation; any other EnablesInterface fails here with
        // ClassCastException.
        this.enables = ((Enables) enables).allComplexEnables();
    }

    @Override
    public final void retrieveIssues() {
        for (ComplexEnable enable : enables) {
            // The count comes from the declaration set, so an enable built from three signals
            // reads "involving 3 signals". Secondary locations are sorted by tree file with
            // TreeFileComparator, which keeps declarations from the same file together.
            issues().addPreciseIssue(
                    enable.file(),
                    enable.flipFlopIfStatement().ifKeyword(),
                    "Remove this complex enable involving " + enable.signalDeclarations().size() + " signals.",
                    enable.signalDeclarations()
                            .stream()
                            .sorted(Comparator.comparing(SignalDeclaration::treeFile,  new TreeFileComparator()))
                            .map(s -> new HdlIssueLocation(s.file(), s.tree(), s.fullName()))
                            .toList()
            );
        }
    }
}
