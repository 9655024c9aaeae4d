/*
 * Keeps a reset signal together with the polarities and reset types it was seen with, the source
 * signals it comes from, and its usages in groups. The constructor turns the groups into ordered
 * lists of issue locations once and makes itself the parent of every usage. The has... methods
 * only test membership in the polarity and type sets. Equality and hashing look at the
 * declaration, polarities and types, and ignore usages and source signals.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.reset;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.SignalDeclaration;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.yosys.helpers.reset.ResetPolarity;
import com.briratec.yosys.helpers.reset.ResetType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A reset given by one signal, identified by its declaration, its polarities and its types. Usages
 * are grouped into sets, and each group becomes one issue flow.
 */
public class SimpleReset implements Reset {

  private final SignalDeclaration signalDeclaration;
  private final Set<ResetPolarity> polarities;
  private final Set<ResetType> types;
  /**
   * The outer set's iteration order sets the order of the lists in usageAsFlows.
   */
  private final Set<Set<ResetUsage>> usage;
  private final Set<Object> sourceSignals;
  /**
   * Built from usage once, in the constructor, and handed out as is by usageAsFlows(), so later
   * changes to the usage sets are not seen here.
   */
  private final List<List<? extends IssueLocationInterface>> usageAsFlows;

  public SimpleReset(SignalDeclaration signalDeclaration, Set<ResetPolarity> polarities, Set<ResetType> types,
      Set<Set<ResetUsage>> usage, Set<Object> sourceSignals) {
    this.signalDeclaration = signalDeclaration;
    this.polarities = polarities;
    this.types = types;
    this.usage = usage;
    this.sourceSignals = sourceSignals;
    this.usageAsFlows = usageAsFlows(usage);
    // Sets this reset as the parent of each usage in every group before the constructor returns,
    // so any reset handed to callers already owns its usages.
    usage.stream().flatMap(Collection::stream).forEach(u -> u.setParent(this));
  }

  public SignalDeclaration signalDeclaration() {
    return this.signalDeclaration;
  }

  public String name() {
    return this.signalDeclaration.fullName();
  }

  public VhdlTree tree() {
    return this.signalDeclaration.treeFile().tree();
  }

  public File file() {
    return this.signalDeclaration.treeFile().file();
  }

  public Set<ResetPolarity> polarities() {
    return this.polarities;
  }

  public Set<ResetType> types() {
    return this.types;
  }

  public Set<ResetUsage> usage() {
    // Flattens the groups into a new set on each call; a usage held by two groups comes out once,
    // so the size can be below the sum of the group sizes.
    return this.usage.stream().flatMap(Collection::stream).collect(Collectors.toSet());
  }

  /**
   * Port locations, or "signal|module" strings where no port was found.
   */
  public Set<Object> sourceSignals() {
    return this.sourceSignals;
  }

  public boolean hasActiveHighPolarity() {
    return this.polarities.contains(ResetPolarity.ACTIVE_HIGH);
  }

  public boolean hasBothPolarities() {
    return this.polarities.contains(ResetPolarity.ACTIVE_HIGH) && this.polarities.contains(ResetPolarity.ACTIVE_LOW);
  }

  public boolean hasSynchronousType() {
    return this.types.contains(ResetType.SYNCHRONOUS);
  }

  public boolean hasBothTypes() {
    return this.types.contains(ResetType.SYNCHRONOUS) && this.types.contains(ResetType.ASYNCHRONOUS);
  }

  public List<List<? extends IssueLocationInterface>> usageAsFlows() {
    return this.usageAsFlows;
  }

  /**
   * Each group becomes one list: its usages are put in ResetUsageComparator order, turned into
   * locations labelled "Usage", or "Usage (v)" with v the polarity's value(), and then sorted
   * again in reverse natural order of the locations. The second sort is stable, so locations that
   * compare equal keep the comparator's order. An empty group gives an empty list.
   */
  private static List<List<? extends IssueLocationInterface>> usageAsFlows(Set<Set<ResetUsage>> allUsage) {
    List<List<? extends IssueLocationInterface>> allIssueLocations = new ArrayList<>();
    for (Set<ResetUsage> usage : allUsage) {
      allIssueLocations.add(usage.stream()
          .sorted(new ResetUsageComparator())
          .map(u -> new HdlIssueLocation(u.file(), u.tree(), "Usage" + (u.polarity() != null ? " (" + u.polarity().value() + ")" : "")))
          .sorted(Comparator.reverseOrder())
          .toList());
    }
    return allIssueLocations;
  }

  @Override
  public boolean equals(Object o) {
    // Usages and source signals take no part, so two resets on the same declaration with the same
    // polarities and types are equal even when their usages differ.
    return o instanceof SimpleReset r && r.signalDeclaration().equals(this.signalDeclaration)
        && r.polarities().equals(this.polarities) && r.types().equals(this.types);
  }

  @Override
  public int hashCode() {
    // Combines the same three fields that equals compares as 31*(31*d + p) + t, e.g. d=1, p=2, t=3
    // gives 31*33 + 3 = 1026.
    return 31 * (31 * this.signalDeclaration.hashCode() + this.polarities.hashCode()) + this.types.hashCode();
  }
}
