/*
 * Flags if and elsif conditions inside VHDL processes that test a clock through an identifier
 * instead of calling rising_edge or falling_edge on it. The three setters supply clock domains,
 * flattened alias groups and process trees before retrieveIssues runs. retrieveIssues builds a
 * lookup from canonical file path and flip-flop end line to an Edge, then matches each if
 * statement in each process by its end line. Conditions that name one of the edge's clock names
 * without an edge-function call on that name get an issue, with the domain's location as a
 * secondary location.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.hdl.FileUtils;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.ProcessTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ProcessTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.parser.IfElsifConditionTree;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;
import com.briratec.yosys.helpers.clock.ClockDirection;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysSignal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

@Rule(key = "VHDL1013")
public class UseEdgeFunctionCheck extends VhdlCrossFileBugFinderCheck implements
    BugFinderClockDomainsAwareVisitor,
    BugFinderFlattenedAliasesAwareVisitor,
    ProcessTreeFileAwareVisitor {
  /**
   * Empty defaults mean retrieveIssues reports nothing for any input a setter never supplied.
   */
  private List<YosysClockDomain> clockDomains = List.of();
  private Set<YosysSignal> flattenedAliases = Set.of();
  private Set<ProcessTreeFile> processes = Set.of();

  @Override
  public void setClockDomains(ClockDomainsInterface clockDomains) {
    // The cast requires the ClockDomains implementation; any other implementation throws
    // ClassCastException.
    this.clockDomains = ((ClockDomains) clockDomains).clockDomains();
  }

  @Override
  public void setFlattenedAliases(Set<YosysSignal> flattenedAliases) {
    this.flattenedAliases = flattenedAliases;
  }

  @Override
  public void setProcesses(Set<ProcessTreeFile> processes) {
    this.processes = processes;
  }

  @Override
  public final void retrieveIssues() {
    var edgesByFile = edgesByFile();
    var ordered = new ArrayList<>(processes);
    // processes is a Set, so sorting by file path and then process start line keeps the order of
    // reported issues stable between runs.
    ordered.sort(Comparator
      .comparing((ProcessTreeFile process) -> process.file().getPath())
      .thenComparingInt(process -> process.tree().line()));
    for (var process : ordered) {
      // Both sides use the canonical path, so a flip-flop location and a process file match even
      // when their paths are written differently.
      var edges = edgesByFile.getOrDefault(FileUtils.canonicalPath(process.file()), Map.of());
      if (edges.isEmpty()) {
        continue;
      }
      for (var tree : process.tree().allChildren(VhdlTree.Kind.IF_STATEMENT)) {
        if (tree instanceof IfStatementTree ifStatement) {
          // An if statement is tied to a flip-flop only when its end line equals the flip-flop
          // location's end line; otherwise the lookup gives null and report does nothing.
          report(process, ifStatement, edges.get(ifStatement.endLine()));
        }
      }
    }
  }

  private void report(ProcessTreeFile process, IfStatementTree ifStatement, @Nullable Edge edge) {
    if (edge == null) {
      return;
    }
    // The if condition and every elsif condition are checked separately, so one statement can
    // raise several issues.
    for (var condition : conditions(ifStatement)) {
      // Matching is case-insensitive, but the identifier text as written is kept for the message.
      var name = clockName(condition, edge.names());
      if (name == null || usesEdgeFunction(condition, name)) {
        continue;
      }

      // Any direction other than RISING is reported as falling_edge.
      var function = edge.direction() == ClockDirection.RISING ? "rising_edge" : "falling_edge";
      var secondary = new ArrayList<HdlIssueLocation>();
      // A secondary location is added only when the clock domain has one.
      if (edge.domain().location() != null) {
        secondary.add(new HdlIssueLocation(edge.domain().location(), "Clock signal"));
      }
      issues().addPreciseIssue(
        new HdlIssueLocation(process.file(), condition, "Use " + function + " for '" + name + "' clock signal edge transition."),
        secondary);
    }
  }

  private static List<IfElsifConditionTree> conditions(IfStatementTree ifStatement) {
    var conditions = new ArrayList<IfElsifConditionTree>();
    conditions.add(ifStatement.condition());
    for (var elsif : ifStatement.listOfElsif()) {
      conditions.add(elsif.condition());
    }
    return conditions;
  }

  @Nullable
  private static String clockName(IfElsifConditionTree condition, Set<String> names) {
    // Returns the first matching identifier in tree order; for "clk'event and clk = '1'" with
    // names {clk}, it returns "clk".
    for (var identifier : condition.allChildren(VhdlTree.Kind.IDENTIFIER)) {
      var text = identifier.firstToken().text();
      if (names.contains(text.toLowerCase(Locale.ROOT))) {
        return text;
      }
    }
    return null;
  }

  private static boolean usesEdgeFunction(IfElsifConditionTree condition, String name) {
    // Removing whitespace and lowercasing turns "Rising_Edge ( Clk )" into "rising_edge(clk)", so
    // spacing and case do not hide a call.
    var compact = condition.toString()
      .replaceAll("\\s+", "")
      .toLowerCase(Locale.ROOT);
    var lower = name.toLowerCase(Locale.ROOT);
    // Only a call whose whole argument is the clock name counts, so rising_edge on a different
    // signal does not clear the condition.
    return compact.contains("rising_edge(" + lower + ")") || compact.contains("falling_edge(" + lower + ")");
  }

  private Map<String, Map<Integer, Edge>> edgesByFile() {
    var namesByDomain = namesByDomain();
    Map<String, Map<Integer, Edge>> edgesByFile = new HashMap<>();
    for (var domain : clockDomains) {
      // A domain with no usable names could match no identifier, so its flip-flops are skipped.
      var names = namesByDomain.getOrDefault(domain, Set.of());
      if (names.isEmpty()) {
        continue;
      }
      for (var flipFlop : domain.usedInFFs()) {
        var location = flipFlop.location();
        var direction = direction(flipFlop);
        // Flip-flops without a location, a file or a known direction cannot be placed or given a
        // function name, so they are dropped.
        if (location == null || location.file() == null || direction == null) {
          continue;
        }
        // putIfAbsent keeps the first domain found for a given file and end line, in clockDomains
        // and usedInFFs order; later flip-flops on that line are ignored.
        edgesByFile
          .computeIfAbsent(FileUtils.canonicalPath(location.file()), ignored -> new HashMap<>())
          .putIfAbsent(location.endLine(), new Edge(domain, direction, names));
      }
    }
    return edgesByFile;
  }

  @Nullable
  private static ClockDirection direction(YosysFlipFlop flipFlop) {
    if (flipFlop.clockDomainUsage() == null) {
      return null;
    }
    return flipFlop.clockDomainUsage().direction();
  }

  private Map<YosysClockDomain, Set<String>> namesByDomain() {
    Map<YosysClockDomain, Set<String>> namesByDomain = new HashMap<>();
    for (var domain : clockDomains) {
      namesByDomain.put(domain, names(domain));
    }
    return namesByDomain;
  }

  /**
   * Collects lowercase short names for the domain itself and for every member of each alias group
   * tied to it; the LinkedHashSet drops duplicates and keeps insertion order.
   */
  private Set<String> names(YosysClockDomain domain) {
    Set<String> names = new LinkedHashSet<>();
    if (!domain.name().contains("$")) {
      addName(names, shortName(domain.name()));
    }
    for (var group : flattenedAliases) {
      var members = members(group);
      if (!aliasesDomain(domain, members)) {
        continue;
      }
      for (var member : members) {
        if (!member.name().contains("$")) {
          addName(names, member.shortName());
        }
      }
    }
    return names;
  }

  private static void addName(Set<String> names, String name) {
    // Empty results are dropped; for example, shortName("top.") is "".
    if (!name.isEmpty() && !name.contains("$")) {
      names.add(name.toLowerCase(Locale.ROOT));
    }
  }

  /**
   * A group aliases the domain when any member, the group signal included, has a matching name or
   * the same non-null location.
   */
  private static boolean aliasesDomain(YosysClockDomain domain, List<YosysSignal> members) {
    for (var member : members) {
      var aliases = namesSame(domain.name(), member.name());
      aliases |= sameLocation(domain.location(), member.location());
      if (aliases) {
        return true;
      }
    }
    return false;
  }

  /**
   * Case-insensitive: names match when equal, or when one has no dot and the other ends with a dot
   * plus it. "clk" matches "top.u1.clk", but "a.clk" and "b.clk" do not match.
   */
  static boolean namesSame(String domainName, String signalName) {
    var domain = domainName.toLowerCase(Locale.ROOT);
    var signal = signalName.toLowerCase(Locale.ROOT);
    if (signal.equals(domain)) {
      return true;
    }
    if (!domain.contains(".") && signal.endsWith("." + domain)) {
      return true;
    }
    return !signal.contains(".") && domain.endsWith("." + signal);
  }

  /**
   * Keeps the text after the last dot and cuts it at the first bracket: "top.u1.clk[0]" gives
   * "clk".
   */
  static String shortName(String name) {
    var dot = name.lastIndexOf('.');
    var leaf = dot >= 0 ? name.substring(dot + 1) : name;
    var bracket = leaf.indexOf('[');
    return bracket >= 0 ? leaf.substring(0, bracket) : leaf;
  }

  /**
   * The group signal comes first, followed by its aliases.
   */
  private static List<YosysSignal> members(YosysSignal group) {
    var members = new ArrayList<YosysSignal>();
    members.add(group);
    members.addAll(group.aliases());
    return members;
  }

  private static boolean sameLocation(@Nullable YosysLocation left, @Nullable YosysLocation right) {
    // A null left location never counts as the same, even when the right location is also null.
    return left != null && left.equals(right);
  }

  /**
   * domain supplies the secondary location, direction chooses the function name, and names holds
   * the lowercase identifiers to match.
   */
  private record Edge(YosysClockDomain domain, ClockDirection direction, Set<String> names) {
  }
}
