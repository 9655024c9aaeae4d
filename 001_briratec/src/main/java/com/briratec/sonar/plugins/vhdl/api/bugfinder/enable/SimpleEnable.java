/*
 * Models an enable signal of a VHDL design: one signal declaration, the set of polarities it was
 * seen with, and groups of EnableUsage records. The constructor binds every usage back to this
 * object through setParent and converts each group once into a list of HdlIssueLocation entries,
 * which usageAsFlows then returns unchanged. File, tree and name are all read through the
 * declaration's tree file. Equality and hashing use only the declaration and the polarities, so
 * two enables with different usage groups compare equal.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.enable;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.SignalDeclaration;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.yosys.helpers.enable.EnablePolarity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class SimpleEnable implements Enable {

  private final SignalDeclaration signalDeclaration;

  private final Set<EnablePolarity> polarities;
  /**
   * Each inner set becomes one flow in usageAsFlows, while usage() merges all groups into a single
   * set.
   */
  private final Set<Set<EnableUsage>> usage;
  private final List<List<? extends IssueLocationInterface>> usageAsFlows;

  public SimpleEnable(SignalDeclaration signalDeclaration, Set<EnablePolarity> polarities, Set<Set<EnableUsage>> usage) {
    this.signalDeclaration = signalDeclaration;
    this.polarities = polarities;
    this.usage = usage;
    // Computed once here, so the flows reflect the groups as they are at construction time.
    this.usageAsFlows = usageAsFlows(usage);
    usage.stream().flatMap(Collection::stream).forEach(u -> u.setParent(this));
  }

  public SignalDeclaration signalDeclaration() {
    return this.signalDeclaration;
  }

  public GenericTreeFile<IdentifierTree> treeFile() {
    return this.signalDeclaration.treeFile();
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

  public Set<EnablePolarity> polarities() {
    return this.polarities;
  }

  public Set<EnableUsage> usage() {
    return this.usage.stream().flatMap(Collection::stream).collect(Collectors.toSet());
  }

  public boolean hasActiveHighPolarity() {
    return this.polarities.contains(EnablePolarity.ACTIVE_HIGH);
  }

  public boolean hasActiveLowPolarity() {
    return this.polarities.contains(EnablePolarity.ACTIVE_LOW);
  }

  public boolean hasBothPolarities() {
    return this.polarities.contains(EnablePolarity.ACTIVE_HIGH) && this.polarities.contains(EnablePolarity.ACTIVE_LOW);
  }

  public List<List<? extends IssueLocationInterface>> usageAsFlows() {
    return this.usageAsFlows;
  }

  private List<List<? extends IssueLocationInterface>> usageAsFlows(Set<Set<EnableUsage>> allUsage) {
    List<List<? extends IssueLocationInterface>> allIssueLocations = new ArrayList<>();

    for (Set<EnableUsage> usage : allUsage) {
      // The comparator sort is followed by a sort into reverse natural order of HdlIssueLocation;
      // Stream.sorted is stable on ordered streams, so the first sort only decides the order of
      // locations that compare equal. The message is "Usage " with the polarity value in
      // parentheses appended when the usage has one.
      List<HdlIssueLocation> issueLocations = usage.stream()
          .sorted(new EnableUsageComparator())
          .map(u -> new HdlIssueLocation(u.file(), u.tree(), "Usage " + (u.polarity() != null ? " (" + u.polarity().value() + ")" : "")))
          .sorted(Comparator.reverseOrder())
          .toList();
      allIssueLocations.add(issueLocations);
    }

    return allIssueLocations;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (o instanceof SimpleEnable) {
      SimpleEnable e = (SimpleEnable) o;
      return e.signalDeclaration().equals(this.signalDeclaration) && e.polarities().equals(this.polarities);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = 0;

    // XOR makes the result independent of set iteration order, so equal polarity sets hash alike;
    // with no polarities the hash is just the declaration's hash, since 31 * 0 + h = h.
    for (EnablePolarity polarity : this.polarities) {
      result ^= polarity.hashCode();
    }

    result *= 31;

    result = 31 * result + this.signalDeclaration.hashCode();

    return result;
  }

}
