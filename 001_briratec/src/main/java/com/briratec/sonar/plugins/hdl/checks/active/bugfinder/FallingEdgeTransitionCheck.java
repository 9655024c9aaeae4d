/*
 * Reports each flip-flop in a rising-edge clock domain and asks for the falling edge instead. The
 * domain's origin locations are added as a flow. setClockDomains must run before retrieveIssues.
 * Unlike the enable checks, no domain is left out because of its name.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.yosys.objects.YosysClockDomain;

import java.util.List;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1041")
public class FallingEdgeTransitionCheck extends HdlCrossFileBugFinderCheck implements BugFinderClockDomainsAwareVisitor {

  private ClockDomains domains;

  @Override
  public void setClockDomains(final ClockDomainsInterface clockDomains) {
    this.domains = (ClockDomains) clockDomains;
  }

  @Override
  public final void retrieveIssues() {
    /** Iterate over rising-edge clock domains */
    final var withRisingEdges = this.domains.clockDomains().stream()
      .filter(YosysClockDomain::rising)
      .collect(Collectors.toSet());

    for (final var domain : withRisingEdges) {
      for (final var flipFlop : domain.risingFFs()) {
        // Unlocated flip-flops are skipped. The domain name is added to the message only when the
        // domain itself has a location.
        if (flipFlop.location() == null) continue;

        this.issues().addPreciseIssueWithFlows(
          flipFlop.location(),
          String.format("Use falling edge instead%s.", domain.location() != null ? " for clock domain: " + domain.name() : ""),
          List.of(this.domains.domainUtils().originLocations(domain))
        );
      }
    }
  }
}
