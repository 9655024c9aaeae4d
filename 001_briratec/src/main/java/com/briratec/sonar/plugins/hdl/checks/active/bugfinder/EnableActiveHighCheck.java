/*
 * Reports each flip-flop in an active-low enable domain and asks that the enable be made
 * active-high. The framework fills the four fields through the setters. setEnableDomains must run
 * before retrieveIssues, and the other three default to empty. retrieveIssues builds one
 * CellSinkSignal from the design files, identifier tokens and flattened aliases, and shares it
 * across all reports. For each flip-flop, report anchors the issue on the enable signal that
 * CellSinkSignal finds at the flip-flop, or on the flip-flop itself if none is found, and adds the
 * domain's origin locations as a flow.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.EnableDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnableDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.hdl.EnableDomains;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.IdentifierToken;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.IdentifierTokensAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.treefile.DesignFileTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.DesignFileTreeFileAwareVisitor;
import com.briratec.yosys.objects.YosysEnableDomain;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1062")
public class EnableActiveHighCheck
  extends HdlCrossFileBugFinderCheck
  implements BugFinderEnableDomainsAwareVisitor,
    BugFinderFlattenedAliasesAwareVisitor,
    DesignFileTreeFileAwareVisitor,
    IdentifierTokensAwareVisitor {

  /**
   * Null until setEnableDomains runs; the cast to EnableDomains fails if another implementation of
   * the interface is injected.
   */
  private EnableDomains enableDomains;
  /**
   * These empty defaults let CellSinkSignal be built even when the matching setter is never
   * called.
   */
  private Set<YosysSignal> flattenedAliases = Set.of();
  private Set<DesignFileTreeFile> designFiles = Set.of();
  private Map<File, List<IdentifierToken>> identifierTokens = Map.of();

  @Override
  public void setEnableDomains(final EnableDomainsInterface enableDomains) {
    this.enableDomains = (EnableDomains) enableDomains;
  }

  @Override
  public void setFlattenedAliases(final Set<YosysSignal> flattenedAliases) {
    this.flattenedAliases = flattenedAliases;
  }

  @Override
  public void setDesignFile(final Set<DesignFileTreeFile> designFiles) {
    this.designFiles = designFiles;
  }

  @Override
  public void setIdentifierTokens(final Map<File, List<IdentifierToken>> identifierTokens) {
    this.identifierTokens = identifierTokens;
  }

  @Override
  public final void retrieveIssues() {
    // One shared instance serves every flip-flop reported in this pass.
    final var signals = new CellSinkSignal(this.designFiles, this.identifierTokens, this.flattenedAliases);

    /** Iterate over active-low domains */
    final var activeLowDomains = this.enableDomains.domains().stream()
      .filter(YosysEnableDomain::activeLow)
      .filter(e -> !e.name().contains("$"))
      .collect(Collectors.toSet());

    // Domains whose name contains "$" were removed by the filter above, so their flip-flops are
    // never reported here; collecting into a set also drops duplicate domains.
    for (final var domain : activeLowDomains) {
      for (final var flipFlop : domain.activeLowFFs()) {
        // A flip-flop without a location is skipped before CellSinkSignal is asked, because report
        // needs that location as its fallback anchor.
        if (flipFlop.location() == null) continue;

        this.report(signals, domain, flipFlop);
      }
    }
  }


  /**
   * Report issue on flip-flop
   *
   * @param signals Cell sink signals
   * @param domain Enable domain
   * @param flipFlop Flip-flop
   */
  private void report(final CellSinkSignal signals, final YosysEnableDomain domain, final YosysFlipFlop flipFlop) {
    // The domain name appears only when the domain has a location: for domain "en" with a location
    // the text is "Change the enable for domain: en from active-low to active-high.", and without
    // one it is "Change the enable from active-low to active-high."
    final var message = String.format(
      "Change the enable%s from active-low to active-high.",
      domain.location() != null ? " for domain: " + domain.name() : ""
    );
    // A null result moves the anchor to the flip-flop location; both branches carry the same
    // message and origin-location flow.
    final var signal = signals.use(flipFlop, domain);
    if (signal == null) {
      // Fall back on the flip-flop location
      this.issues().addPreciseIssueWithFlows(
        flipFlop.location(),
        message,
        List.of(this.enableDomains.domainUtils().originLocations(domain))
      );
    } else {
      // Preferred way to report signals
      this.issues().addPreciseIssueWithFlows(
        signal,
        message,
        List.of(this.enableDomains.domainUtils().originLocations(domain))
      );
    }
  }
}
