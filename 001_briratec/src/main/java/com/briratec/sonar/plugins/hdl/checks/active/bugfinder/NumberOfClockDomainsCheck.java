/*
 * Raises a single design-wide issue under rule HDL1002 when the number of clock domains exceeds
 * the configurable limit max. The clock domains and the top module location arrive through
 * setters, and both must be set before retrieveIssues runs. The issue is anchored at the top
 * module and carries the flows that clockDomains.flows builds for that same location.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.TopModuleLocationAwareVisitor;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1002")
public class NumberOfClockDomainsCheck
    extends HdlCrossFileBugFinderCheck
    implements BugFinderClockDomainsAwareVisitor, TopModuleLocationAwareVisitor {
    private ClockDomains clockDomains;
    private HdlIssueLocation topModuleLocation;
    private static final int DEFAULT_MAX = 1;

    /**
     * Concatenating the int with an empty string makes a compile-time constant String, which an
     * annotation value requires.
     */
    @RuleProperty(
        key  = "max",
        description = "Maximum number of allowed clock domains. Note that a clock domain "
            + "used for both rising and falling edges is counted as two separate clock domains.",
        type = "INTEGER",
        defaultValue = "" + DEFAULT_MAX
    )
    private int max = DEFAULT_MAX;

    @Override
    public void setClockDomains(ClockDomainsInterface clockDomains) {
        this.clockDomains = (ClockDomains) clockDomains;
    }

    @Override
    public void setTopModuleLocation(HdlIssueLocation location) {
        this.topModuleLocation = location;
    }

    @Override
    public final void retrieveIssues() {
        // The comparison is strict. With max 1, one domain passes, while two domains give "Maximum
        // allowed number: 1. Actual number: 2.".
        if (clockDomains.size() > max) {
            issues().addPreciseIssueWithFlows(
                topModuleLocation,
                String.format(
                    "Reduce the number of clock domains in this design. Maximum allowed number: %d. Actual number: %d.",
                    max,
                    clockDomains.size()
                 ),
                clockDomains.flows(topModuleLocation)
            );
        }
    }
}
