/*
 * Reports one issue at the top module's location giving the number of reset domains in the design,
 * with the domains' flows attached as secondary locations. Both setters only store what the bug
 * finder hands over, and retrieveIssues reads both fields, so both setters must run before it.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.TopModuleLocationAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;

import org.sonar.check.Rule;

@Rule(key = "HDL1017")
public class TrackResetDomainsCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetDomainsAwareVisitor, TopModuleLocationAwareVisitor {

  private ResetDomains resetDomains;
  private HdlIssueLocation topModuleLocation;

  @Override
  public void setResetDomains(ResetDomainsInterface resetDomains) {
    // The cast needs the concrete ResetDomains type; any other ResetDomainsInterface
    // implementation throws ClassCastException here.
    this.resetDomains = (ResetDomains) resetDomains;
  }

  @Override
  public void setTopModuleLocation(HdlIssueLocation location) {
    this.topModuleLocation = location;
  }

  @Override
  public final void retrieveIssues() {
    issues().addPreciseIssueWithFlows(topModuleLocation, "Number of reset domains in this design: " + resetDomains.size(), resetDomains.flows());
  }

}
