/*
 * Flags simple enables that are used with both active-low and active-high polarity. setEnables
 * keeps only the enables whose hasBothPolarities() is true. retrieveIssues then raises one issue
 * per kept enable at its tree, with the enable's usages passed as flows. setEnables must be called
 * first.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.enable.EnablesInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnablesAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.Enables;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.SimpleEnable;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;

import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL1045")
public class MultipleEnablePolaritiesCheck extends VhdlCrossFileBugFinderCheck implements BugFinderEnablesAwareVisitor {

    /**
     * Holds only mixed-polarity enables, and stays null until setEnables runs.
     */
    private Set<SimpleEnable> enables;

    @Override
    public void setEnables(EnablesInterface enables) {
        // Because the filter runs here, every enable in the field is reported and retrieveIssues
        // needs no test of its own.
        this.enables = ((Enables) enables).allSimpleEnables().stream().filter(SimpleEnable::hasBothPolarities).collect(Collectors.toSet());
    }

    @Override
    public final void retrieveIssues() {
        for (SimpleEnable enable : enables) {
            // usageAsFlows() supplies the flows, so the enable's usages are shown together with
            // the issue.
            issues().addPreciseIssueWithFlows(
                    enable.file(),
                    enable.tree(),
                    "Do not mix active-low and active-high enables for the same enable signal.",
                    enable.usageAsFlows()
            );
        }
    }
}
