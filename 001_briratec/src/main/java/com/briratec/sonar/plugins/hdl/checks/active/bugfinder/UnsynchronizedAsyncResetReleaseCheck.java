/*
 * Turns unsynchronized asynchronous-reset-release findings into line issues, one per finding, each
 * stating how many flip-flops the synchronizer needs. Findings and reset domains come in through
 * the two setters. For each finding, the reset domain is looked up by name in the stored
 * ResetDomains, and when one is found its origin locations are attached to the issue. findings
 * starts as an empty list, so without setFindings nothing is reported.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.UnsynchronizedAsyncResetReleaseFinding;
import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderUnsynchronizedAsyncResetReleaseAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.yosys.objects.YosysResetDomain;

import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1051")
public class UnsynchronizedAsyncResetReleaseCheck extends HdlCrossFileBugFinderCheck
  implements BugFinderResetDomainsAwareVisitor, BugFinderUnsynchronizedAsyncResetReleaseAwareVisitor {

  public static final int DEFAULT_MINIMUM_FLIP_FLOPS = 2;

  @RuleProperty(
    key = "min",
    description = "Minimum number of flip-flops in the reset-release synchronizer",
    type = "INTEGER",
    defaultValue = "" + DEFAULT_MINIMUM_FLIP_FLOPS)
  public int min = DEFAULT_MINIMUM_FLIP_FLOPS;

  @RuleProperty(
    key = "synchronous",
    description = "Comma-separated list of pairs of reset and clock domain that are already synchronous. "
      + "These resets will not be checked against this rule. "
      + "Syntax: <reset_name>|<clock_domain_name><+ or - for rising or falling>. "
      + "Example: my_reset|my_clock+,my_other_reset|my_other_clock-",
    defaultValue = "")
  public String synchronous = "";

  private ResetDomains resetDomains;
  private List<UnsynchronizedAsyncResetReleaseFinding> findings = List.of();

  @Override
  public void setResetDomains(ResetDomainsInterface resetDomains) {
    // Requires the concrete ResetDomains type. The field is read only in retrieveIssues, and only
    // when there is at least one finding.
    this.resetDomains = (ResetDomains) resetDomains;
  }

  @Override
  public void setFindings(List<UnsynchronizedAsyncResetReleaseFinding> findings) {
    this.findings = findings;
  }

  public int minimumFlipFlops() {
    // Clamps the configured minimum so it is at least 2: min 1 gives 2, and min 3 gives 3.
    return Math.max(DEFAULT_MINIMUM_FLIP_FLOPS, min);
  }

  @Override
  public final void retrieveIssues() {
    int minimumFlipFlops = minimumFlipFlops();
    for (UnsynchronizedAsyncResetReleaseFinding finding : findings) {
      String message = String.format(
        "Synchronize the release of asynchronous reset '%s' into clock domain '%s' with at least %d flip-flops.",
        withDomain(finding.reset(), finding.resetDomain()),
        withDomain(finding.clock(), finding.clockDomain()),
        minimumFlipFlops);
      // A lookup miss, including one for a null domain name, yields null, and the issue is then
      // raised without secondary locations.
      YosysResetDomain domain = resetDomain(finding.resetDomain());
      if (domain == null) {
        issues().addLineIssue(finding.location().file(), finding.location().beginLine(), message);
      } else {
        issues().addLineIssue(
          finding.location().file(),
          finding.location().beginLine(),
          message,
          resetDomains.clockAndResetDomainUtils().originLocations(domain));
      }
    }
  }

  private static String withDomain(String signal, String domain) {
    // Example: signal 'rst' with domain 'rst', an empty domain or null gives 'rst'; with domain
    // 'sys' it gives 'rst (sys)'.
    if (domain == null || domain.isEmpty() || signal.equals(domain)) {
      return signal;
    }
    return signal + " (" + domain + ")";
  }

  // Among domains with the given name, prefers the first one that has origins.
  private YosysResetDomain resetDomain(String name) {
    YosysResetDomain selected = null;
    // Example: for matches A without origins, then B and C with origins, B is selected. If every
    // match lacks origins, the first one, A, is kept, and with no match the result is null.
    for (YosysResetDomain domain : resetDomains.allResetDomains()) {
      if (!domain.name().equals(name)) {
        continue;
      }
      if (selected == null || (selected.origins().isEmpty() && !domain.origins().isEmpty())) {
        selected = domain;
      }
    }
    return selected;
  }
}
