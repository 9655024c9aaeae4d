/*
 * Reports each clock domain crossing supplied through setCDCs, which must run before
 * retrieveIssues. The primary location is the target flip-flop, and a single flow lists the
 * origin-side locations and then the target-side ones. When the target's file is not analyzed, a
 * line issue is raised in that file instead.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.CDCsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderCDCsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.clock.CDCs;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.yosys.objects.YosysCDC;

import java.util.ArrayList;
import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1001")
public class ListClockDomainCrossingsCheck extends HdlCrossFileBugFinderCheck implements BugFinderCDCsAwareVisitor {

  @RuleProperty(
    key = "exclusions",
    description = "Comma-separated list of clock domain crossings to exclude. These crossings will not be checked against this rule and will not appear in the CDC report. " +
      "Syntax: <origin_clock_domain><+ or - for rising or falling>|<target_clock_domain><+ or ->. Example: clk1+|clk2+,clk_a-|clk_b+",
    defaultValue = "")
  public String exclusions = "";

  private CDCs cdcs;

  @Override
  public void setCDCs(CDCsInterface cdcsInterface) {
    this.cdcs = (CDCs) cdcsInterface;
  }

  @Override
  public final void retrieveIssues() {
    for (YosysCDC cdc : cdcs.asList()) {
      // Each side's qualified public names are comma-joined, target first. For example, target
      // names q1 and q2 with origin d give 'q1, q2' (target) and 'd' (origin).
      String message = String.format("Review clock domain crossing between '%s' (target) and '%s' (origin)", String.join(", ", cdc.target().qPublicNames()), String.join(", ", cdc.origin().qPublicNames()));
      HdlIssueLocation primaryLocation = cdcs.dcUtils().flipFlopToIssueLocation(cdc.target().location(), "Target flip-flop");
      // The flip-flop location is built with a generic label, and that label is then replaced by
      // the full crossing description.
      primaryLocation.setMessage(message);
      List<HdlIssueLocation> secondaryLocations = new ArrayList<>();
      // The order matters for the flow: origin clock-domain usage, origin signals and origin
      // flip-flop come first, followed by the same three for the target.
      secondaryLocations.add(cdcs.dcUtils().clockDomainUsageToIssueLocation(cdc.origin().clockDomainUsage(), "Origin"));
      secondaryLocations.addAll(cdcs.dcUtils().signalsToIssueLocations(cdc.origin()));
      secondaryLocations.add(cdcs.dcUtils().flipFlopToIssueLocation(cdc.origin().location(), "Origin"));
      secondaryLocations.add(cdcs.dcUtils().clockDomainUsageToIssueLocation(cdc.target().clockDomainUsage(), "Target"));
      secondaryLocations.addAll(cdcs.dcUtils().signalsToIssueLocations(cdc.target()));
      secondaryLocations.add(cdcs.dcUtils().flipFlopToIssueLocation(cdc.target().location(), "Target"));
      // A precise issue is raised only for files that dcUtils reports as analyzed. Otherwise the
      // issue uses only the target's file and begin line, with the same message and flow.
      if (cdcs.dcUtils().analyzes(cdc.target().location().file())) {
        issues().addPreciseIssueWithFlows(primaryLocation, List.of(secondaryLocations));
      } else {
        issues().addLineIssueWithFlows(cdc.target().location().file(), cdc.target().location().beginLine(), message, List.of(secondaryLocations));
      }
    }
  }
}
