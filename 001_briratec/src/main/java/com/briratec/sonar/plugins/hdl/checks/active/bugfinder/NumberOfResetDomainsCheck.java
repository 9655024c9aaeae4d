/*
 * Raises a single design-wide issue under rule HDL1016 when the number of reset domains exceeds
 * the configurable limit max. The reset domains and the top module location arrive through
 * setters, and both must be set before retrieveIssues runs. The issue is anchored at the top
 * module and carries the flows of the reset domains, which, unlike the clock check, take no
 * location argument.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.TopModuleLocationAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1016")
public class NumberOfResetDomainsCheck
    extends HdlCrossFileBugFinderCheck
    implements BugFinderResetDomainsAwareVisitor, TopModuleLocationAwareVisitor {
    private ResetDomains resetDomains;
    private HdlIssueLocation topModuleLocation;
    private static final int DEFAULT_MAX = 1;

    /**
     * Concatenating the int with an empty string makes a compile-time constant String, which an
     * annotation value requires.
     */
    @RuleProperty(
            key = "max",
            description = "Maximum number of allowed reset domains",
            type = "INTEGER",
            defaultValue = "" + DEFAULT_MAX
    )
    private int max = DEFAULT_MAX;

    @Override
    public void setResetDomains(ResetDomainsInterface resetDomains) {
        this.resetDomains = (ResetDomains) resetDomains;
    }

    @Override
    public void setTopModuleLocation(HdlIssueLocation location) {
        this.topModuleLocation = location;
    }

    @Override
    public final void retrieveIssues() {
        // The comparison is strict. With max 1, one reset domain passes, while three give "Maximum
        // allowed number: 1. Actual number: 3.".
        if (resetDomains.size() > max) {
            issues().addPreciseIssueWithFlows(
                topModuleLocation,
                String.format(
                    "Reduce the number of reset domains in this design. Maximum allowed number: %d. Actual number: %d.",
                    max,
                    resetDomains.size()
                 ),
                resetDomains.flows()
            );
        }
    }
}
