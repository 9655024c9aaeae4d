/*
 * Emits one informational issue at the top module location, stating how many clock domains the
 * design has. The issue carries the flows that the clock domains object builds for that location.
 * Both setters must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.TopModuleLocationAwareVisitor;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;

import org.sonar.check.Rule;

@Rule(key = "HDL1000")
public class TrackClockDomainsCheck extends HdlCrossFileBugFinderCheck implements BugFinderClockDomainsAwareVisitor, TopModuleLocationAwareVisitor {

    private ClockDomains clockDomains;

    private HdlIssueLocation topModuleLocation;

    @Override
    public void setClockDomains(ClockDomainsInterface clockDomains) {
        // The cast requires the concrete ClockDomains type, whose size and flows are used in
        // retrieveIssues.
        this.clockDomains = (ClockDomains) clockDomains;
    }

    @Override
    public void setTopModuleLocation(HdlIssueLocation location) {
        this.topModuleLocation = location;
    }

    @Override
    public final void retrieveIssues() {
        issues().addPreciseIssueWithFlows(
                topModuleLocation,
                "Number of clock domains in this design: " + clockDomains.size(),
                clockDomains.flows(topModuleLocation));
    }
}
