/*
 * Compares each VHDL process sensitivity list with the clock and reset domains found by synthesis.
 * It reports missing clock signals, synchronous resets that are listed, missing asynchronous
 * resets and duplicated entries. Clock domains, reset domains and flattened alias groups arrive
 * through setters, and the domain setters must run before the first visit. Each setter clears
 * clockByFile, so indexDomains rebuilds both per-file indexes on the next process visit. A domain
 * applies to a process when one of its flip-flop line ranges lies inside the process. Names are
 * compared case-insensitively against the first token of each sensitivity entry.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.FileUtils;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.parser.NameTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysResetDomain;
import com.briratec.yosys.objects.YosysSignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

@Rule(key = "VHDL1037")
public class MinimalProcessSensitivityListCheck extends VhdlBugFinderCheck
    implements BugFinderClockDomainsAwareVisitor, BugFinderResetDomainsAwareVisitor,
    BugFinderFlattenedAliasesAwareVisitor {

  private ClockDomains clockDomains;
  private ResetDomains resetDomains;
  /**
   * Alias groups, each a signal plus its aliases; empty until the setter runs, so domain names
   * then come only from the domain name itself.
   */
  private Set<YosysSignal> flattenedAliases = Set.of();

  /**
   * Per canonical path, one entry per clock domain with flip-flops in that file; null means both
   * this map and resetsByFile must be rebuilt.
   */
  private Map<String, List<DomainInFile>> clockByFile;
  private Map<String, List<ResetInFile>> resetsByFile;

  @Override
  public void setClockDomains(ClockDomainsInterface clockDomains) {
    this.clockDomains = (ClockDomains) clockDomains;
    // Clearing only clockByFile is enough, because indexDomains tests just this field before
    // rebuilding both maps.
    this.clockByFile = null;
  }

  @Override
  public void setResetDomains(ResetDomainsInterface resetDomains) {
    this.resetDomains = (ResetDomains) resetDomains;
    this.clockByFile = null;
  }

  @Override
  public void setFlattenedAliases(Set<YosysSignal> flattenedAliases) {
    this.flattenedAliases = flattenedAliases;
    this.clockByFile = null;
  }

  @Override
  public void visitProcessStatement(ProcessStatementTree tree) {
    // A "process (all)" list is complete by definition, so neither the domain checks nor the
    // duplicate check run.
    if (tree.hasAllAsSensitivity()) {
      return;
    }
    indexDomains();
    String path = FileUtils.canonicalPath(context().file());
    Set<String> actualSignalNamesInSensitivityList = signalNamesInSensitivityList(tree);
    // Without a sensitivity list, issues are anchored on the begin keyword instead.
    VhdlTree processIssueTree = tree.sensitivity() != null ? tree.sensitivity() : tree.beginStatementKeyword();
    // Built at most once per process, and only when an issue needs an identifier location.
    Map<String, VhdlTree> identifiers = null;
    for (DomainInFile domain : clockByFile.getOrDefault(path, List.of())) {
      if (contained(domain.ranges(), tree) && !listed(actualSignalNamesInSensitivityList, domain.names())) {
        identifiers = identifiers(tree, identifiers);
        addPreciseIssue(
            occurrence(identifiers, domain.names(), processIssueTree),
            "Add this clock signal to the sensitivity list of the process.",
            List.of(new HdlIssueLocation(processIssueTree, "Process sensitivity list")));
      }
    }
    for (ResetInFile domain : resetsByFile.getOrDefault(path, List.of())) {
      // Both flags can be true when the process holds flip-flops of each kind for the same reset
      // domain.
      boolean synchronous = contained(domain.synchronous(), tree);
      boolean asynchronous = contained(domain.asynchronous(), tree);
      if (synchronous && listed(actualSignalNamesInSensitivityList, domain.names())) {
        // Prefers pointing at the listed entry itself rather than at a use inside the process.
        VhdlTree sensitivity = sensitivityName(tree, domain.names());
        if (sensitivity == null) {
          identifiers = identifiers(tree, identifiers);
          sensitivity = occurrence(identifiers, domain.names(), processIssueTree);
        }
        addPreciseIssue(
            sensitivity,
            "Remove this synchronous reset signal from the sensitivity list of the process.",
            List.of(new HdlIssueLocation(processIssueTree, "Process sensitivity list")));
      }
      if (asynchronous && !listed(actualSignalNamesInSensitivityList, domain.names())) {
        identifiers = identifiers(tree, identifiers);
        addPreciseIssue(
            occurrence(identifiers, domain.names(), processIssueTree),
            "Add this asynchronous reset signal to the sensitivity list of the process.",
            List.of(new HdlIssueLocation(processIssueTree, "Process sensitivity list")));
      }
    }
    // Runs for every process with an explicit list, whether or not any domain matched.
    checkForDuplicates(tree);
    super.visitProcessStatement(tree);
  }

  private void indexDomains() {
    if (clockByFile != null) {
      return;
    }
    clockByFile = new HashMap<>();
    resetsByFile = new HashMap<>();
    for (YosysClockDomain domain : clockDomains.clockDomains()) {
      // Only flip-flops count for clocks; domains whose name set is empty are skipped in
      // indexClocks.
      indexClocks(names(domain.name(), domain.location()), domain.usedInFFs());
    }
    for (YosysResetDomain domain : resetDomains.allResetDomains()) {
      indexReset(domain);
    }
  }

  private void indexClocks(Set<String> names, Iterable<YosysFlipFlop> flipFlops) {
    if (names.isEmpty()) {
      return;
    }
    // Keeps one DomainInFile per file for this domain, so all its flip-flop ranges in that file
    // share one entry and one name set.
    Map<String, DomainInFile> inFiles = new HashMap<>();
    for (YosysFlipFlop flipFlop : flipFlops) {
      YosysLocation location = flipFlop.location();
      if (location == null || location.file() == null) {
        continue;
      }
      String path = FileUtils.canonicalPath(location.file());
      DomainInFile domain = inFiles.get(path);
      if (domain == null) {
        domain = new DomainInFile(names);
        inFiles.put(path, domain);
        clockByFile.computeIfAbsent(path, ignored -> new ArrayList<>()).add(domain);
      }
      domain.ranges().add(new int[] {location.beginLine(), location.endLine()});
    }
  }

  private void indexReset(YosysResetDomain domain) {
    Set<String> names = names(domain.name(), domain.location());
    if (names.isEmpty()) {
      return;
    }
    Map<String, ResetInFile> inFiles = new HashMap<>();
    // Synchronous and asynchronous flip-flops of the same domain in the same file end up in one
    // shared ResetInFile.
    addResetRanges(inFiles, names, domain.synchronousFFs(), true);
    addResetRanges(inFiles, names, domain.asynchronousFFs(), false);
    for (Map.Entry<String, ResetInFile> entry : inFiles.entrySet()) {
      resetsByFile.computeIfAbsent(entry.getKey(), ignored -> new ArrayList<>()).add(entry.getValue());
    }
  }

  private static void addResetRanges(Map<String, ResetInFile> inFiles, Set<String> names,
      Iterable<YosysFlipFlop> flipFlops, boolean synchronous) {
    for (YosysFlipFlop flipFlop : flipFlops) {
      YosysLocation location = flipFlop.location();
      if (location == null || location.file() == null) {
        continue;
      }
      String path = FileUtils.canonicalPath(location.file());
      ResetInFile reset = inFiles.get(path);
      if (reset == null) {
        reset = new ResetInFile(names);
        inFiles.put(path, reset);
      }
      List<int[]> ranges = synchronous ? reset.synchronous() : reset.asynchronous();
      ranges.add(new int[] {location.beginLine(), location.endLine()});
    }
  }

  private static boolean contained(List<int[]> ranges, ProcessStatementTree process) {
    for (int[] range : ranges) {
      // Same containment rule as in the clock lookup: the flip-flop range must fit wholly within
      // the process lines.
      if (range[0] >= process.line() && range[1] <= process.endLine()) {
        return true;
      }
    }
    return false;
  }

  private Set<String> names(String domainName, @Nullable YosysLocation location) {
    Set<String> names = new LinkedHashSet<>();
    // A domain name containing "$" contributes no leaf name, so only alias members can name such a
    // domain.
    if (!domainName.contains("$")) {
      String leaf = shortName(domainName);
      if (!leaf.isEmpty()) {
        names.add(leaf);
      }
    }
    // An alias group contributes all of its plain member names when any member matches the domain
    // by name or by location.
    for (YosysSignal group : flattenedAliases) {
      List<YosysSignal> members = members(group);
      if (!aliasesDomain(domainName, location, members)) {
        continue;
      }
      for (YosysSignal member : members) {
        if (member.name().contains("$")) {
          continue;
        }
        String leaf = member.shortName();
        if (!leaf.isEmpty() && !leaf.contains("$")) {
          names.add(leaf);
        }
      }
    }
    return names;
  }

  private static boolean aliasesDomain(String domainName, @Nullable YosysLocation location, List<YosysSignal> members) {
    for (YosysSignal member : members) {
      // Example: domain "rst" matches member "top.u1.rst", so every other plain-named member of
      // that group becomes a candidate name too.
      if (namesSame(domainName, member.name()) || sameLocation(location, member.location())) {
        return true;
      }
    }
    return false;
  }

  private static List<YosysSignal> members(YosysSignal group) {
    List<YosysSignal> members = new ArrayList<>();
    members.add(group);
    members.addAll(group.aliases());
    return members;
  }

  /** Whether one of the two hierarchical signal names could denote the other one. */
  static boolean namesSame(String domainName, String signalName) {
    String domain = domainName.toLowerCase(Locale.ROOT);
    String signal = signalName.toLowerCase(Locale.ROOT);
    if (signal.equals(domain)) {
      return true;
    }
    // Example: domain "clk" matches "top.u1.clk", and domain "top.clk" matches signal "clk", but
    // "top.clk" and "u1.clk" do not match.
    if (!domain.contains(".") && signal.endsWith("." + domain)) {
      return true;
    }
    return !signal.contains(".") && domain.endsWith("." + signal);
  }

  private static boolean sameLocation(@Nullable YosysLocation left, @Nullable YosysLocation right) {
    // A domain without a location never matches by location.
    return left != null && left.equals(right);
  }

  /** Whether one of the domain names is one of the listed sensitivity signals. */
  private static boolean listed(Set<String> actualSignalNames, Set<String> names) {
    for (String name : names) {
      // The sensitivity set is already lower-cased, so only the domain name needs lowering here.
      if (actualSignalNames.contains(name.toLowerCase(Locale.ROOT))) {
        return true;
      }
    }
    return false;
  }

  /** The first sensitivity entry that names one of the domain signals, for precise location. */
  private static @Nullable VhdlTree sensitivityName(ProcessStatementTree process, Set<String> names) {
    if (process.sensitivity() == null) {
      return null;
    }
    // Only the first token of each entry is compared, so an indexed or selected entry matches by
    // its leading name.
    for (VhdlTree name : process.sensitivity().nameList()) {
      if (matches(name.firstToken().text(), names)) {
        return name;
      }
    }
    return null;
  }

  /** The first identifier occurrence of each name in the process, indexed by lower-cased name. */
  private static Map<String, VhdlTree> identifiers(ProcessStatementTree process,
      @Nullable Map<String, VhdlTree> cached) {
    if (cached != null) {
      return cached;
    }
    Map<String, VhdlTree> first = new HashMap<>();
    for (VhdlTree identifier : process.allChildren(VhdlTree.Kind.IDENTIFIER)) {
      // putIfAbsent keeps the first identifier returned by allChildren for each lower-cased text.
      first.putIfAbsent(identifier.firstToken().text().toLowerCase(Locale.ROOT), identifier);
    }
    return first;
  }

  /** The earliest occurrence in the process of one of the signals to flag, else the fallback location. */
  private static VhdlTree occurrence(Map<String, VhdlTree> identifiers, Set<String> names, VhdlTree fallback) {
    VhdlTree best = null;
    for (String name : names) {
      VhdlTree identifier = identifiers.get(name.toLowerCase(Locale.ROOT));
      if (identifier != null && (best == null || earlier(identifier, best))) {
        best = identifier;
      }
    }
    return best == null ? fallback : best;
  }

  /**
   * Orders by line, then by column; equal positions give false, so the earlier candidate already
   * chosen is kept.
   */
  private static boolean earlier(VhdlTree left, VhdlTree right) {
    VhdlSyntaxToken leftToken = left.firstToken();
    VhdlSyntaxToken rightToken = right.firstToken();
    if (leftToken.line() != rightToken.line()) {
      return leftToken.line() < rightToken.line();
    }
    return leftToken.column() < rightToken.column();
  }

  private static boolean matches(String text, Set<String> names) {
    for (String name : names) {
      if (text.equalsIgnoreCase(name)) {
        return true;
      }
    }
    return false;
  }

  private static String shortName(String name) {
    int dot = name.lastIndexOf('.');
    // Example: "top.u1.rst_n[0]" becomes "rst_n".
    String leaf = dot >= 0 ? name.substring(dot + 1) : name;
    int bracket = leaf.indexOf('[');
    return bracket >= 0 ? leaf.substring(0, bracket) : leaf;
  }

  private Set<String> signalNamesInSensitivityList(ProcessStatementTree tree) {
    if (tree.sensitivity() != null) {
      return tree.sensitivity().nameList().stream()
          .map(n -> n.firstToken().text().toLowerCase(Locale.ROOT))
          .collect(Collectors.toSet());
    }
    // With no list, the set is empty, so every applicable clock and asynchronous reset is reported
    // as missing.
    return new HashSet<>();
  }

  private void checkForDuplicates(ProcessStatementTree tree) {
    if (tree.sensitivity() == null) {
      return;
    }
    // Let's get all duplicated signal
    Map<String, List<VhdlSyntaxToken>> frequencyMap = new HashMap<>();
    // Entries are grouped by lower-cased first-token text, so "clk" and "CLK" count as duplicates.
    List<VhdlSyntaxToken> tokens = tree.sensitivity().nameList().stream().map(NameTree::firstToken).toList();
    for (VhdlSyntaxToken token : tokens) {
      if (frequencyMap.containsKey(token.text().toLowerCase(Locale.ROOT))) {
        frequencyMap.get(token.text().toLowerCase(Locale.ROOT)).add(token);
      } else {
        List<VhdlSyntaxToken> tokenAsList = new ArrayList<>();
        tokenAsList.add(token);
        frequencyMap.put(token.text().toLowerCase(Locale.ROOT), tokenAsList);
      }
    }

    for (Map.Entry<String, List<VhdlSyntaxToken>> entry : frequencyMap.entrySet()) {
      // Example: the list "clk, rst, CLK" yields one issue on "clk" with "CLK" as a secondary
      // location.
      if (entry.getValue().size() > 1) {
        addPreciseIssue(
            entry.getValue().get(0),
            "Remove duplicated entry from this sensitivity list.",
            entry.getValue().stream().filter(t -> t != entry.getValue().get(0)).map(t -> new HdlIssueLocation(t, "Duplicated entry")).toList());
      }
    }
  }

  /**
   * The name set is shared by every file entry of one clock domain, while the ranges hold only
   * this file's flip-flops.
   */
  private static final class DomainInFile {
    private final Set<String> names;
    private final List<int[]> ranges = new ArrayList<>();

    private DomainInFile(Set<String> names) {
      this.names = names;
    }

    private Set<String> names() {
      return names;
    }

    private List<int[]> ranges() {
      return ranges;
    }
  }

  /**
   * Holds one reset domain's flip-flop ranges within one file, split by whether the reset is
   * synchronous.
   */
  private static final class ResetInFile {
    private final Set<String> names;
    private final List<int[]> synchronous = new ArrayList<>();
    private final List<int[]> asynchronous = new ArrayList<>();

    private ResetInFile(Set<String> names) {
      this.names = names;
    }

    private Set<String> names() {
      return names;
    }

    private List<int[]> synchronous() {
      return synchronous;
    }

    private List<int[]> asynchronous() {
      return asynchronous;
    }
  }

}
