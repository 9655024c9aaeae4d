/*
 * Reports clock signals whose short name contains two or more digits in a row, which the message
 * treats as frequency information. Candidates come from every member of each flattened alias group
 * that matches a clock domain by name or by location, plus the clock domains themselves. Names
 * containing '$', empty names and names without a location are dropped, and entries with the same
 * location and short name are merged. Only candidates located in the canonical files to analyze
 * are reported, ordered by file path, position and name. setCanonicalFiles must run before
 * retrieveIssues whenever any candidate exists, because filesToAnalyze is null until then.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

@Rule(key = "HDL1066")
public class ClockDomainNameNoFrequencyCheck extends HdlCrossFileBugFinderCheck
  implements BugFinderClockDomainsAwareVisitor, BugFinderFlattenedAliasesAwareVisitor, FilesToAnalyzeAwareVisitor {

  /**
   * Any two consecutive digits anywhere in the name give a match: clk100m and clk_25 match, while
   * clk2x and clk_1_2 do not.
   */
  private static final Pattern FREQUENCY = Pattern.compile("^.*\\d{2,}.*$");

  /**
   * The empty defaults mean that, without the setters, there are no candidates, so the unset
   * filesToAnalyze is never read.
   */
  private List<YosysClockDomain> clockDomains = List.of();
  private Set<YosysSignal> flattenedAliases = Set.of();
  private CanonicalFiles filesToAnalyze;

  @Override
  public void setClockDomains(ClockDomainsInterface clockDomains) {
    this.clockDomains = ((ClockDomains) clockDomains).clockDomains();
  }

  @Override
  public void setFlattenedAliases(Set<YosysSignal> flattenedAliases) {
    this.flattenedAliases = flattenedAliases;
  }

  /**
   * The plain file set is ignored; filtering uses only the canonical files given to
   * setCanonicalFiles.
   */
  @Override
  public void setFilesToAnalyze(Set<File> filesToAnalyze) {
  }

  @Override
  public void setCanonicalFiles(CanonicalFiles filesToAnalyze) {
    this.filesToAnalyze = filesToAnalyze;
  }

  @Override
  public final void retrieveIssues() {
    for (ClockSignal clock : clocks(clockDomains, flattenedAliases)) {
      // add never stores an entry without a location, so location() is non-null here.
      if (!filesToAnalyze.contains(clock.location().file())) {
        continue;
      }
      if (FREQUENCY.matcher(clock.shortName()).matches()) {
        issues().addPreciseIssue(clock.location(), "Remove frequency information from this clock signal.");
      }
    }
  }

  private static List<ClockSignal> clocks(List<YosysClockDomain> clockDomains, Set<YosysSignal> flattenedAliases) {
    // The key is built from the location and the short name, and putIfAbsent keeps the first entry
    // that arrives for each key.
    Map<String, ClockSignal> byKey = new LinkedHashMap<>();
    for (YosysSignal signal : flattenedAliases) {
      List<YosysSignal> group = members(signal);
      if (!aliasesClock(group, clockDomains)) {
        continue;
      }
      // Every member of a matching group becomes a candidate, not only the member that matched a
      // domain.
      for (YosysSignal alias : group) {
        if (!alias.name().contains("$")) {
          add(byKey, alias.shortName(), alias.location());
        }
      }
    }
    // Domain names are added after the alias groups, so a domain that repeats an alias's key adds
    // nothing new.
    for (YosysClockDomain domain : clockDomains) {
      if (!domain.name().contains("$")) {
        add(byKey, shortName(domain.name()), domain.location());
      }
    }
    // Sorting by file path, begin line, begin column and name makes the order of reports
    // independent of the order of the sets.
    return byKey.values().stream()
      .sorted(Comparator.comparing((ClockSignal clock) -> clock.location().file().getPath())
        .thenComparingInt(clock -> clock.location().beginLine())
        .thenComparingInt(clock -> clock.location().beginColumn())
        .thenComparing(ClockSignal::shortName))
      .toList();
  }

  private static boolean aliasesClock(List<YosysSignal> group, List<YosysClockDomain> clockDomains) {
    for (YosysSignal signal : group) {
      for (YosysClockDomain domain : clockDomains) {
        // Each group is checked against every domain, and the first match ends the search.
        if (namesSame(domain.name(), signal.name()) || sameLocation(domain.location(), signal.location())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Matching ignores case, and an unqualified name matches the last dotted part of a qualified
   * one: clk matches top.clk, but x.clk and y.clk do not match.
   */
  static boolean namesSame(String domainName, String signalName) {
    String domain = domainName.toLowerCase(Locale.ROOT);
    String signal = signalName.toLowerCase(Locale.ROOT);
    if (signal.equals(domain)) {
      return true;
    }
    if (!domain.contains(".") && signal.endsWith("." + domain)) {
      return true;
    }
    return !signal.contains(".") && domain.endsWith("." + signal);
  }

  /**
   * Keeps the text after the last dot, up to the first bracket: top.clk_100[0] gives clk_100.
   */
  static String shortName(String name) {
    int dot = name.lastIndexOf('.');
    String leaf = dot >= 0 ? name.substring(dot + 1) : name;
    int bracket = leaf.indexOf('[');
    return bracket >= 0 ? leaf.substring(0, bracket) : leaf;
  }

  private static List<YosysSignal> members(YosysSignal signal) {
    List<YosysSignal> group = new ArrayList<>();
    group.add(signal);
    group.addAll(signal.aliases());
    return group;
  }

  private static void add(Map<String, ClockSignal> byKey, String shortName, @Nullable YosysLocation location) {
    if (location == null || shortName.isEmpty() || shortName.contains("$")) {
      return;
    }
    // Because the short name is part of the key, two different names at the same location are both
    // kept.
    String key = location.file().getPath()
      + ":" + location.beginLine()
      + ":" + location.beginColumn()
      + ":" + location.endLine()
      + ":" + location.endColumn()
      + ":" + shortName;
    byKey.putIfAbsent(key, new ClockSignal(shortName, location));
  }

  private static boolean sameLocation(@Nullable YosysLocation left, @Nullable YosysLocation right) {
    return left != null && left.equals(right);
  }

  /**
   * Holds one candidate clock: its short name and the location it is reported at.
   */
  private record ClockSignal(String shortName, YosysLocation location) {
  }
}
