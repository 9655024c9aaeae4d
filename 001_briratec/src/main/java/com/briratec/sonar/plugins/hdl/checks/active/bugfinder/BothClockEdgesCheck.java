/*
 * Reports each clock domain whose flip-flops use both the rising and the falling edge of the
 * clock. The issue sits at the domain's main location and carries three flows in a fixed order:
 * the domain's secondary locations, then every located rising-edge flip-flop labelled "Rising
 * usage", then every located falling-edge flip-flop labelled "Falling usage". setClockDomains must
 * run before retrieveIssues, because the field is null until then.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.yosys.objects.YosysClockDomain;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1034")
public class BothClockEdgesCheck extends HdlCrossFileBugFinderCheck implements BugFinderClockDomainsAwareVisitor {

  private ClockDomains domains;

  @Override
  public void setClockDomains(ClockDomainsInterface clockDomains) {
    // The cast assumes the supplied object is a ClockDomains; any other implementation throws
    // ClassCastException here.
    this.domains = (ClockDomains) clockDomains;
  }

  @Override
  public final void retrieveIssues() {
    // Both filters must pass, so a domain that uses only rising edges or only falling edges is
    // never reported.
    Set<YosysClockDomain> allClockDomainsWithBothClockEdges = domains.clockDomains().stream()
      .filter(YosysClockDomain::rising)
      .filter(YosysClockDomain::falling)
      .collect(Collectors.toSet());
    for (YosysClockDomain clock : allClockDomainsWithBothClockEdges) {
      // The domain name is added to the message only when the domain has its own location.
      issues().addPreciseIssueWithFlows(
        domains.domainUtils().mainLocation(clock),
        String.format(
          "Use only one edge for this clock domain%s.",
          clock.location() != null ? (" for clock domain: " + clock.name()) : ""
        ),
        List.of(
          domains.domainUtils().secondaryLocations(clock),
          clock.risingFFs().stream()
            .filter(rising -> rising.location() != null)
            .map(rising -> new HdlIssueLocation(rising.location(), "Rising usage"))
            .toList(),
          clock.fallingFFs().stream()
            .filter(falling -> falling.location() != null)
            .map(falling -> new HdlIssueLocation(falling.location(), "Falling usage"))
            .toList()
        )
      );
    }
  }
}
