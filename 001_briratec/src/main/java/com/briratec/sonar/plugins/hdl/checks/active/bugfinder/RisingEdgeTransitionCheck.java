/*
 * Raises one issue for each located flip-flop in every clock domain flagged as falling-edge,
 * asking for the rising edge instead and attaching the domain's origin locations as a flow.
 * setClockDomains must run before retrieveIssues, because domains has no default.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysFlipFlop;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1042")
public class RisingEdgeTransitionCheck extends HdlCrossFileBugFinderCheck
    implements BugFinderClockDomainsAwareVisitor {
  private ClockDomains domains;

  @Override
  public void setClockDomains(ClockDomainsInterface clockDomains) {
    domains = (ClockDomains) clockDomains;
  }

  @Override
  public final void retrieveIssues() {
    // Domains are collected into a set, so each equal domain is visited only once.
    Set<YosysClockDomain> withFallingEdges =
        domains.clockDomains().stream().filter(YosysClockDomain::falling).collect(Collectors.toSet());
    for (YosysClockDomain domain : withFallingEdges) {
      for (YosysFlipFlop flipFlop : domain.fallingFFs()) {
        // Flip-flops without a location cannot carry an issue and are skipped.
        if (flipFlop.location() == null) {
          continue;
        }
        issues()
            .addPreciseIssueWithFlows(
                flipFlop.location(),
                String.format(
                    "Use rising edge instead%s.",
                    (domain.location() != null) ? " for clock domain: " + domain.name() : ""),
                List.of(domains.domainUtils().originLocations(domain)));
      }
    }
  }
}
