/*
 * Reports signals used both as a reset and as an enable. Each enable domain is keyed by its
 * lower-cased name plus the locations of its port and flip-flop origins. A reset domain with an
 * equal key produces one issue, placed at the enable's main location, or at the reset's when the
 * enable has no location. The flow lists the enable's flip-flop usages, then the reset's, each at
 * the location CellSinkSignal.use returns, or at the flip-flop when that is null. The setters must
 * run before retrieveIssues, since enableDomains and resetDomains have no default.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.EnableDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnableDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.EnableDomains;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.IdentifierToken;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.IdentifierTokensAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.sonar.plugins.vhdl.api.treefile.DesignFileTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.DesignFileTreeFileAwareVisitor;
import com.briratec.yosys.interfaces.YosysClockOrResetOrEnableDomainOrigin;
import com.briratec.yosys.objects.YosysClockOrResetOrEnableDomain;
import com.briratec.yosys.objects.YosysEnableDomain;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysResetClockDomainOriginAsFlipFlop;
import com.briratec.yosys.objects.YosysResetClockDomainOriginAsPort;
import com.briratec.yosys.objects.YosysResetDomain;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

@Rule(key = "HDL1065")
public class SignalUsageAsBothResetAndEnableCheck extends HdlCrossFileBugFinderCheck
    implements BugFinderEnableDomainsAwareVisitor,
        BugFinderFlattenedAliasesAwareVisitor,
        BugFinderResetDomainsAwareVisitor,
        DesignFileTreeFileAwareVisitor,
        IdentifierTokensAwareVisitor {
  private EnableDomains enableDomains;
  private ResetDomains resetDomains;
  private Set<YosysSignal> flattenedAliases = Set.of();
  private Set<DesignFileTreeFile> designFiles = Set.of();
  private Map<File, List<IdentifierToken>> identifierTokens = Map.of();

  @Override
  public void setEnableDomains(EnableDomainsInterface enableDomains) {
    this.enableDomains = (EnableDomains) enableDomains;
  }

  @Override
  public void setResetDomains(ResetDomainsInterface resetDomains) {
    this.resetDomains = (ResetDomains) resetDomains;
  }

  @Override
  public void setFlattenedAliases(Set<YosysSignal> flattenedAliases) {
    this.flattenedAliases = flattenedAliases;
  }

  @Override
  public void setDesignFile(Set<DesignFileTreeFile> designFiles) {
    this.designFiles = designFiles;
  }

  @Override
  public void setIdentifierTokens(Map<File, List<IdentifierToken>> identifierTokens) {
    this.identifierTokens = identifierTokens;
  }

  @Override
  public final void retrieveIssues() {
    var signals = new CellSinkSignal(designFiles, identifierTokens, flattenedAliases);
    // The map is keyed by Signal, so when two enable domains share a key only the last one put
    // remains.
    var enables = new HashMap<Signal, YosysEnableDomain>();
    for (YosysEnableDomain enable : enableDomains.domains()) {
      var signal = signal(enable);
      if (signal != null) {
        enables.put(signal, enable);
      }
    }
    for (YosysResetDomain reset : resetDomains.allResetDomains()) {
      var signal = signal(reset);
      // Resets with no port or flip-flop origin location have no key and cannot be matched.
      if (signal == null) {
        continue;
      }
      // A match needs names equal ignoring case and exactly the same set of origin locations. An
      // enable 'EN' and a reset 'en' both originating at one port match, but they no longer match
      // if the reset has a second origin.
      var enable = enables.get(signal);
      if (enable == null) {
        continue;
      }
      // Enable usages are added before reset usages, so the flow shows them in that order.
      var flow = new ArrayList<HdlIssueLocation>();
      flow.addAll(usages(signals, enable, enable.usedInFFs(), "Enable usage"));
      flow.addAll(usages(signals, reset, reset.usedInFFs(), "Reset usage"));
      issues()
          .addPreciseIssueWithFlows(
              location(enable, reset),
              "Check this signal that is used as both a reset and an enable: " + name(enable),
              List.of(flow));
    }
  }

  private static String name(YosysEnableDomain enable) {
    // Names containing '$' are shown as 'Complex' in the message.
    return enable.name().contains("$") ? "Complex" : enable.name();
  }

  /**
   * Returns null when no origin yields a location, so such a domain is never compared. Set.copyOf
   * gives a set whose equality ignores order.
   */
  private static @Nullable Signal signal(YosysClockOrResetOrEnableDomain domain) {
    var locations = new HashSet<YosysLocation>();
    for (YosysClockOrResetOrEnableDomainOrigin origin : domain.origins()) {
      var location = location(origin);
      if (location != null) {
        locations.add(location);
      }
    }
    if (locations.isEmpty()) {
      return null;
    }
    return new Signal(domain.name().toLowerCase(Locale.ROOT), Set.copyOf(locations));
  }

  /**
   * Only port and flip-flop origins give a location; any other origin yields null and is dropped
   * by signal().
   */
  private static @Nullable YosysLocation location(YosysClockOrResetOrEnableDomainOrigin origin) {
    if (origin instanceof YosysResetClockDomainOriginAsPort port) {
      return port.port().location();
    }
    if (origin instanceof YosysResetClockDomainOriginAsFlipFlop flipFlop) {
      return flipFlop.flipFlop().location();
    }
    return null;
  }

  /**
   * Equality on name and origin set is what makes the lookup in the enable map work.
   */
  private record Signal(String name, Set<YosysLocation> origins) {}

  /**
   * Uses the enable's main location only when the enable has a location of its own, and otherwise
   * falls back to the reset's.
   */
  private HdlIssueLocation location(YosysEnableDomain enable, YosysResetDomain reset) {
    if (enable.location() != null) {
      return enableDomains.domainUtils().mainLocation(enable);
    }
    return resetDomains.clockAndResetDomainUtils().mainLocation(reset);
  }

  /**
   * Adds one flow entry per located flip-flop, labelled with message. The location from
   * signals.use is preferred, and the flip-flop's own location is used when that returns null.
   */
  private static List<HdlIssueLocation> usages(
      CellSinkSignal signals,
      YosysClockOrResetOrEnableDomain domain,
      List<YosysFlipFlop> flipFlops,
      String message) {
    var locations = new ArrayList<HdlIssueLocation>();
    for (YosysFlipFlop flipFlop : flipFlops) {
      if (flipFlop.location() == null) {
        continue;
      }
      var signal = signals.use(flipFlop, domain);
      if (signal == null) {
        locations.add(new HdlIssueLocation(flipFlop.location(), message));
      } else {
        locations.add(new HdlIssueLocation(signal, message));
      }
    }
    return locations;
  }
}
