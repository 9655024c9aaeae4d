/*
 * Reports each flip-flop in a reset domain that uses a synchronous reset, anchoring the issue on
 * the flip-flop and attaching the domain's origin locations as a flow. setResetDomains must run
 * before retrieveIssues, because the field stays null until then and retrieveIssues only reads it.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysResetDomain;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1038")
public class AsynchronousResetCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetDomainsAwareVisitor {

  private ResetDomains resetDomains;

  @Override
  public void setResetDomains(ResetDomainsInterface resetDomains) {
    // The cast assumes the supplied object is a ResetDomains; any other implementation throws
    // ClassCastException here.
    this.resetDomains = (ResetDomains) resetDomains;
  }

  @Override
  public final void retrieveIssues() {
    // Only domains whose synchronous() is true are kept, and their synchronous flip-flops are then
    // reported one by one.
    Set<YosysResetDomain> allResetDomainsWithSynchronousFF = resetDomains.allResetDomains().stream()
      .filter(YosysResetDomain::synchronous)
      .collect(Collectors.toSet());
    for (YosysResetDomain resetDomain : allResetDomainsWithSynchronousFF) {
      for (YosysFlipFlop flipFlop : resetDomain.synchronousFFs()) {
        // A flip-flop without a source location has nowhere to anchor the issue, so it is skipped
        // silently.
        if (flipFlop.location() == null) {
          continue;
        }
        // The domain name is added only when the domain has a location; for a domain named rst the
        // message reads "Replace synchronous reset with asynchronous reset for reset domain:
        // rst.".
        issues().addPreciseIssueWithFlows(
          flipFlop.location(),
          String.format(
            "Replace synchronous reset with asynchronous reset%s.",
            resetDomain.location() != null ? (" for reset domain: " + resetDomain.name()) : ""
          ),
          List.of(resetDomains.clockAndResetDomainUtils().originLocations(resetDomain))
        );
      }
    }
  }
}
