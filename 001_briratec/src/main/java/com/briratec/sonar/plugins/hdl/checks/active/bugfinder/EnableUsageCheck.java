/*
 * Reports each enable domain that has a location, as an informational issue. Domains whose name
 * contains "$" go to reportComplex, which states how many origin signals the enable involves and
 * attaches their locations. All other domains go to reportSimple, which names the domain and its
 * polarities and attaches each flip-flop usage as a flow. A usage is placed on the signal that
 * CellSinkSignal finds at the flip-flop, or on the flip-flop itself. setEnableDomains must run
 * before retrieveIssues; the other injected fields default to empty.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.EnableDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnableDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.hdl.EnableDomains;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.IdentifierToken;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.IdentifierTokensAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.treefile.DesignFileTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.DesignFileTreeFileAwareVisitor;
import com.briratec.yosys.helpers.enable.EnablePolarity;
import com.briratec.yosys.objects.YosysEnableDomain;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.sonar.check.Rule;

@Rule(key = "HDL1061")
public class EnableUsageCheck
  extends HdlCrossFileBugFinderCheck
  implements BugFinderEnableDomainsAwareVisitor,
    BugFinderFlattenedAliasesAwareVisitor,
    DesignFileTreeFileAwareVisitor,
    IdentifierTokensAwareVisitor {

  private EnableDomains enableDomains;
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
    for (final var domain : this.enableDomains.domains()) {
      // Both report paths anchor on the domain location, so unlocated domains are skipped.
      if (domain.location() == null) continue;

      if (domain.name().contains("$")) {
        this.reportComplex(domain);
      } else {
        this.reportSimple(domain);
      }
    }
  }


  /**
   * Simple enable, report it with its usages
   *
   * @param domain Enable
   */
  private void reportSimple(final YosysEnableDomain domain) {
    this.issues().addPreciseIssueWithFlows(
      domain.location(),
      message(domain),
      List.of(this.usages(domain))
    );
  }


  /**
   * Complex enable (logic expression), report the signals it involves
   *
   * @param domain Enable
   */
  private void reportComplex(final YosysEnableDomain domain) {
    // Pluralisation depends only on the count: 3 origins give "involving 3 signals.", 1 gives "1
    // signal.", and 0 gives "0 signal.".
    final var origins = this.enableDomains.domainUtils().originLocations(domain);
    this.issues().addPreciseIssue(
      domain.location(),
      "This flip-flop defines a complex enable involving " + origins.size() + " signal" +
        (origins.size() > 1 ? "s" : "") + ".",
      origins
    );
  }

  /**
   * With both flags set, the label is "polarities" and both values are joined with ", ". A domain
   * with neither flag ends the message with "polarity: ".
   */
  private static String message(final YosysEnableDomain domain) {
    final List<String> polarities = polarities(domain);
    final String label = polarities.size() > 1 ? "polarities" : "polarity";
    return "Enable signal: " + domain.name() + ", " + label + ": " + String.join(", ", polarities);
  }

  private static List<String> polarities(final YosysEnableDomain domain) {
    // A TreeSet of enum values iterates in declaration order, so the polarity text has a fixed
    // order.
    final TreeSet<EnablePolarity> polarities = new TreeSet<>();

    if (domain.activeHigh()) {
      polarities.add(EnablePolarity.ACTIVE_HIGH);
    }

    if (domain.activeLow()) {
      polarities.add(EnablePolarity.ACTIVE_LOW);
    }

    return polarities.stream()
      .map(EnablePolarity::value)
      .toList();
  }


  /**
   * Find flip-flops on which the enable is used
   *
   * @param domain Enable
   * @return Flip-flop locations
   */
  private List<HdlIssueLocation> usages(final YosysEnableDomain domain) {
    // A new CellSinkSignal is built for each simple domain reported.
    final var signals = new CellSinkSignal(this.designFiles, this.identifierTokens, this.flattenedAliases);
    final List<HdlIssueLocation> locations = new ArrayList<>();

    for (final var flipFlop : domain.usedInFFs()) {
      // A flip-flop without an enable usage gets no flow even if it has a location; one with
      // neither a matched signal nor a location is dropped silently.
      if (flipFlop.enableDomainUsage() == null) continue;

      final var message = "Usage (" + flipFlop.enableDomainUsage().polarity().value() + ")";
      final var signal = signals.use(flipFlop, domain);
      if (signal != null) {
        locations.add(new HdlIssueLocation(signal, message));
      } else if (flipFlop.location() != null) {
        locations.add(
          new HdlIssueLocation(
            flipFlop.location(),
            message
          )
        );
      }
    }

    return locations;
  }
}
