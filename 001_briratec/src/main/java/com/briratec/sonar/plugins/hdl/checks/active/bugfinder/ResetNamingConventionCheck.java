/*
 * Reports reset signals whose names fail a configured regular expression, where the expression is
 * chosen by the reset's kind. The two setters store the reset domains and alias groups, and
 * retrieveIssues passes both to resets. resets classifies each alias group by the reset domains it
 * matches by name or location, and also adds every classified reset domain on its own. It then
 * merges entries that share a location and short name, and sorts them. Each resulting signal takes
 * one of the five format properties, has {CLOCK_DOMAIN} replaced by its escaped clock-domain
 * names, and raises an issue when its short name fails a full match.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.yosys.interfaces.YosysClockOrResetOrEnableDomainOrigin;
import com.briratec.yosys.objects.YosysClockDomainUsage;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysResetClockDomainOriginAsFlipFlop;
import com.briratec.yosys.objects.YosysResetDomain;
import com.briratec.yosys.objects.YosysSignal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1055")
public class ResetNamingConventionCheck extends HdlCrossFileBugFinderCheck
    implements BugFinderResetDomainsAwareVisitor, BugFinderFlattenedAliasesAwareVisitor {
  static final String SYNC_ACTIVE_LOW_DEFAULT_FORMAT = "^srst[a-z\\d_]*$";
  static final String SYNC_ACTIVE_HIGH_DEFAULT_FORMAT = "^srst[a-z\\d_]*$";
  static final String ASYNC_ACTIVE_LOW_DEFAULT_FORMAT = "^arst[a-z\\d_]*$";
  static final String ASYNC_ACTIVE_HIGH_DEFAULT_FORMAT = "^arst[a-z\\d_]*$";
  static final String MULTI_DEFAULT_FORMAT = "^rst[a-z\\d_]*$";
  /**
   * Substituted literally, at every occurrence, by withClockDomain before the pattern is compiled.
   */
  private static final String CLOCK_DOMAIN_PLACEHOLDER = "{CLOCK_DOMAIN}";
  /**
   * Appended to the description of each of the five format properties below.
   */
  private static final String CLOCK_DOMAIN_PLACEHOLDER_DOCUMENTATION =
      "\n"
          + "{"
          + "CLOCK_DOMAIN} placeholder can be used in the regular expression. "
          + "It is replaced by the name of the clock domain the reset has been created from. "
          + "If the reset has no clock domain (coming from a top-level module port for instance), {"
          + "CLOCK_DOMAIN} is replaced by an empty string.";

  /**
   * Both fields are filled by the setters; with these empty defaults, retrieveIssues reports
   * nothing if a setter was never called.
   */
  private List<YosysResetDomain> resetDomains = List.of();
  private Set<YosysSignal> flattenedAliases = Set.of();

  /**
   * Each of the five format properties is read by format() for one kind, gets the placeholder
   * substituted, and must match the whole short name.
   */
  @RuleProperty(
      key = "syncActiveLowFormat",
      description =
          "Regular expression that names of synchronous active-low resets must match.\n"
              + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at "
              + "https://regex101.com"
              + CLOCK_DOMAIN_PLACEHOLDER_DOCUMENTATION,
      type = "REGULAR_EXPRESSION",
      defaultValue = SYNC_ACTIVE_LOW_DEFAULT_FORMAT)
  public String syncActiveLowFormat = SYNC_ACTIVE_LOW_DEFAULT_FORMAT;

  @RuleProperty(
      key = "syncActiveHighFormat",
      description =
          "Regular expression that names of synchronous active-high resets must match.\n"
              + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at "
              + "https://regex101.com"
              + CLOCK_DOMAIN_PLACEHOLDER_DOCUMENTATION,
      type = "REGULAR_EXPRESSION",
      defaultValue = SYNC_ACTIVE_HIGH_DEFAULT_FORMAT)
  public String syncActiveHighFormat = SYNC_ACTIVE_HIGH_DEFAULT_FORMAT;

  @RuleProperty(
      key = "asyncActiveLowFormat",
      description =
          "Regular expression that names of asynchronous active-low resets must match.\n"
              + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at "
              + "https://regex101.com"
              + CLOCK_DOMAIN_PLACEHOLDER_DOCUMENTATION,
      type = "REGULAR_EXPRESSION",
      defaultValue = ASYNC_ACTIVE_LOW_DEFAULT_FORMAT)
  public String asyncActiveLowFormat = ASYNC_ACTIVE_LOW_DEFAULT_FORMAT;

  @RuleProperty(
      key = "asyncActiveHighFormat",
      description =
          "Regular expression that names of asynchronous active-high resets must match.\n"
              + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at "
              + "https://regex101.com"
              + CLOCK_DOMAIN_PLACEHOLDER_DOCUMENTATION,
      type = "REGULAR_EXPRESSION",
      defaultValue = ASYNC_ACTIVE_HIGH_DEFAULT_FORMAT)
  public String asyncActiveHighFormat = ASYNC_ACTIVE_HIGH_DEFAULT_FORMAT;

  /**
   * Used for kind MULTI: a reset whose domains, or whose merged entries, mix synchronous with
   * asynchronous or mix both polarities.
   */
  @RuleProperty(
      key = "multiFormat",
      description =
          "Regular expression that names of resets used with more than one type or polarity must "
              + "match.\n"
              + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at "
              + "https://regex101.com"
              + CLOCK_DOMAIN_PLACEHOLDER_DOCUMENTATION,
      type = "REGULAR_EXPRESSION",
      defaultValue = MULTI_DEFAULT_FORMAT)
  public String multiFormat = MULTI_DEFAULT_FORMAT;

  @Override
  public void setResetDomains(ResetDomainsInterface resetDomains) {
    // Keeps only the flat list of all reset domains; the cast needs the concrete ResetDomains, and
    // any other implementation throws ClassCastException.
    this.resetDomains = ((ResetDomains) resetDomains).allResetDomains();
  }

  @Override
  public void setFlattenedAliases(Set<YosysSignal> flattenedAliases) {
    // Each element is one alias group, meaning the signal plus its aliases() as assembled by
    // members().
    this.flattenedAliases = flattenedAliases;
  }

  @Override
  public final void retrieveIssues() {
    for (ResetSignal reset : resets(resetDomains, flattenedAliases)) {
      // Clock domain names are escaped and, when several, grouped before compiling, so
      // "^rst_{CLOCK_DOMAIN}$" with clk_a and clk_b accepts either "rst_clk_a" or "rst_clk_b".
      String format =
          withClockDomain(format(reset.kind()), clockDomainRegex(reset.clockDomain()));
      // matches() requires the whole short name to match rather than a substring. The pattern is
      // compiled per signal because the substituted clock domain differs, and an invalid
      // configured expression makes Pattern.compile throw.
      if (!Pattern.compile(format, Pattern.DOTALL).matcher(reset.shortName()).matches()) {
        // The message shows the pattern after substitution, so the expected clock-domain names are
        // visible to the user.
        issues()
            .addPreciseIssue(
                reset.location(),
                String.format(
                    "Rename %s reset signal '%s' to match the following regular expression: "
                        + "%s",
                    reset.kind().label(), reset.shortName(), format));
      }
    }
  }

  /**
   * String.replace substitutes every occurrence; a format without the placeholder comes back
   * unchanged.
   */
  static String withClockDomain(String format, String clockDomain) {
    return format.replace(CLOCK_DOMAIN_PLACEHOLDER, clockDomain);
  }

  /**
   * Backslash-escapes each character that is neither a word character nor '|', so 'clk$1' becomes
   * 'clk\$1'. Alternatives are wrapped in a non-capturing group so they stay inside the
   * surrounding pattern. An empty name stays empty, so the placeholder simply disappears.
   */
  private static String clockDomainRegex(String clockDomain) {
    String escaped = clockDomain.replaceAll("[^\\w|]", "\\\\$0");
    return clockDomain.contains("|") ? "(?:" + escaped + ")" : escaped;
  }

  /**
   * The switch expression covers all five kinds, so adding a Kind constant without a case here
   * fails compilation.
   */
  private String format(Kind kind) {
    return switch (kind) {
      case SYNC_ACTIVE_LOW -> syncActiveLowFormat;
      case SYNC_ACTIVE_HIGH -> syncActiveHighFormat;
      case ASYNC_ACTIVE_LOW -> asyncActiveLowFormat;
      case ASYNC_ACTIVE_HIGH -> asyncActiveHighFormat;
      case MULTI -> multiFormat;
    };
  }

  /**
   * Two passes share one map, so an alias member and a reset domain with the same span and short
   * name become one entry with merged kind and clock domains.
   */
  static List<ResetSignal> resets(
      List<YosysResetDomain> resetDomains, Set<YosysSignal> flattenedAliases) {
    Map<String, ResetSignal> byKey = new LinkedHashMap<>();
    // Every member inherits the group's classification, so an alias that no reset domain names
    // directly is still checked under the group's kind and clock domains.
    for (YosysSignal group : flattenedAliases) {
      List<YosysSignal> members = members(group);
      Classification classification = classify(members, resetDomains);
      // Groups matching no reset domain, or matching only domains whose kind is null, are not
      // treated as resets.
      if (classification.kind() == null) {
        continue;
      }
      for (YosysSignal member : members) {
        add(
            byKey,
            member.shortName(),
            member.location(),
            classification.kind(),
            classification.clockDomain());
      }
    }
    // Reset domains are added under the leaf of their name, so a reset that appears in no alias
    // group is still checked; domains whose kind is null are ignored.
    for (YosysResetDomain resetDomain : resetDomains) {
      Kind kind = kind(resetDomain);
      if (kind != null) {
        add(
            byKey,
            shortName(resetDomain.name()),
            resetDomain.location(),
            kind,
            clockDomainName(resetDomain));
      }
    }
    // Sorts by file path, begin line, begin column, then short name, so issues come out in source
    // order whatever the set iteration order. Entries equal on all four keys keep insertion order,
    // because sorting an ordered stream is stable.
    return byKey.values().stream()
        .sorted(
            Comparator.comparing((ResetSignal signal) -> signal.location().file().getPath())
                .thenComparingInt(signal -> signal.location().beginLine())
                .thenComparingInt(signal -> signal.location().beginColumn())
                .thenComparing(ResetSignal::shortName))
        .toList();
  }

  /**
   * A member matches a domain by namesSameReset or by equal location, and the kinds of all matches
   * are merged. For example, one synchronous active-low match plus one asynchronous active-low
   * match gives MULTI, and the clock domains are unioned. The kind stays null when nothing
   * matches.
   */
  private static Classification classify(
      List<YosysSignal> members, List<YosysResetDomain> resetDomains) {
    Kind kind = null;
    String clockDomain = "";
    for (YosysSignal member : members) {
      for (YosysResetDomain resetDomain : resetDomains) {
        if (!namesSameReset(resetDomain.name(), member.name())
            && !sameLocation(resetDomain.location(), member.location())) {
          continue;
        }
        kind = merge(kind, kind(resetDomain));
        clockDomain = mergeClockDomains(clockDomain, clockDomainName(resetDomain));
      }
    }
    return new Classification(kind, clockDomain);
  }

  /**
   * Only flip-flop origins contribute, so a reset coming from a port yields ''. Names are
   * shortened, then sorted and deduplicated by the TreeSet: flip-flops clocked by top.clk_b and
   * top.clk_a give 'clk_a|clk_b'.
   */
  static String clockDomainName(YosysResetDomain resetDomain) {
    Set<String> names = new java.util.TreeSet<>();
    for (YosysClockOrResetOrEnableDomainOrigin origin : resetDomain.origins()) {
      if (origin
          instanceof YosysResetClockDomainOriginAsFlipFlop flipFlopOrigin) {
        YosysClockDomainUsage usage = flipFlopOrigin.flipFlop().clockDomainUsage();
        if (usage != null && usage.clockDomain() != null && usage.clockDomain().name() != null) {
          String name = shortName(usage.clockDomain().name());
          if (!name.isEmpty()) {
            names.add(name);
          }
        }
      }
    }
    return String.join("|", names);
  }

  /**
   * Returns null without a type (neither synchronous nor asynchronous) or without a polarity, and
   * MULTI with both types or both polarities. Otherwise it returns the single combination; for
   * example, asynchronous and activeHigh true with the other two false falls through to
   * ASYNC_ACTIVE_HIGH.
   */
  static @Nullable Kind kind(YosysResetDomain resetDomain) {
    boolean synchronous = resetDomain.synchronous();
    boolean asynchronous = resetDomain.asynchronous();
    boolean activeHigh = resetDomain.activeHigh();
    boolean activeLow = resetDomain.activeLow();
    if ((!synchronous && !asynchronous) || (!activeHigh && !activeLow)) {
      return null;
    }
    if ((synchronous && asynchronous) || (activeHigh && activeLow)) {
      return Kind.MULTI;
    }
    if (synchronous && activeLow) {
      return Kind.SYNC_ACTIVE_LOW;
    }
    if (synchronous && activeHigh) {
      return Kind.SYNC_ACTIVE_HIGH;
    }
    if (asynchronous && activeLow) {
      return Kind.ASYNC_ACTIVE_LOW;
    }
    return Kind.ASYNC_ACTIVE_HIGH;
  }

  /**
   * Unions two '|'-joined lists, sorted and without duplicates: 'clk_b' and 'clk_a|clk_b' give
   * 'clk_a|clk_b', and two empty inputs give ''.
   */
  private static String mergeClockDomains(String left, String right) {
    Set<String> names = new java.util.TreeSet<>();
    addClockDomains(names, left);
    addClockDomains(names, right);
    return String.join("|", names);
  }

  private static void addClockDomains(Set<String> names, String clockDomain) {
    if (clockDomain.isEmpty()) {
      return;
    }
    // The -1 limit keeps empty pieces, which are then skipped, so an input like 'a||b' never adds
    // an empty name.
    for (String name : clockDomain.split("\\|", -1)) {
      if (!name.isEmpty()) {
        names.add(name);
      }
    }
  }

  /**
   * null means no kind yet: it yields the other side, and a null right keeps left. Two different
   * kinds collapse to MULTI, which then stays MULTI.
   */
  private static @Nullable Kind merge(@Nullable Kind left, @Nullable Kind right) {
    if (left == null) {
      return right;
    }
    if (right != null && left != right) {
      return Kind.MULTI;
    }
    return left;
  }

  /**
   * True on exact equality, or when one name has no dot and the other ends with '.' plus that
   * name: 'rst' matches 'top.u1.rst'. 'xrst' does not match 'rst' because the dot is required, and
   * two dotted names must be equal, so 'a.rst' and 'b.rst' differ.
   */
  static boolean namesSameReset(String domainName, String signalName) {
    if (signalName.equals(domainName)) {
      return true;
    }
    if (!domainName.contains(".") && signalName.endsWith("." + domainName)) {
      return true;
    }
    return !signalName.contains(".") && domainName.endsWith("." + signalName);
  }

  /**
   * Takes the text after the last dot and cuts it at the first '[': 'top.u1.rst_n[0]' gives
   * 'rst_n'.
   */
  static String shortName(String name) {
    int dot = name.lastIndexOf('.');
    String leaf = dot >= 0 ? name.substring(dot + 1) : name;
    int bracket = leaf.indexOf('[');
    return bracket >= 0 ? leaf.substring(0, bracket) : leaf;
  }

  private static List<YosysSignal> members(YosysSignal group) {
    List<YosysSignal> members = new ArrayList<>();
    members.add(group);
    members.addAll(group.aliases());
    return members;
  }

  private static void add(
      Map<String, ResetSignal> byKey,
      String shortName,
      @Nullable YosysLocation location,
      Kind kind,
      String clockDomain) {
    // A signal without a location cannot carry an issue, so it is dropped and never checked.
    if (location == null) {
      return;
    }
    // The key is the full span plus the short name, so the same name at different places stays as
    // separate entries.
    String key =
        location.file().getPath()
            + ":"
            + location.beginLine()
            + ":"
            + location.beginColumn()
            + ":"
            + location.endLine()
            + ":"
            + location.endColumn()
            + ":"
            + shortName;
    ResetSignal existing = byKey.get(key);
    // A repeated key is merged rather than overwritten: different kinds become MULTI and the clock
    // domains are unioned.
    Kind merged = existing == null ? kind : merge(existing.kind(), kind);
    String mergedClockDomain =
        existing == null ? clockDomain : mergeClockDomains(existing.clockDomain(), clockDomain);
    byKey.put(key, new ResetSignal(shortName, location, merged, mergedClockDomain));
  }

  private static boolean sameLocation(
      @Nullable YosysLocation left, @Nullable YosysLocation right) {
    // A null left location never matches, not even another null.
    return left != null && left.equals(right);
  }

  enum Kind {
    SYNC_ACTIVE_LOW("synchronous active-low"),
    SYNC_ACTIVE_HIGH("synchronous active-high"),
    ASYNC_ACTIVE_LOW("asynchronous active-low"),
    ASYNC_ACTIVE_HIGH("asynchronous active-high"),
    /**
     * Each label is inserted into the issue message.
     */
    MULTI("multi-type or multi-polarity");

    private final String label;

    Kind(String label) {
      this.label = label;
    }

    String label() {
      return label;
    }
  }

  /**
   * clockDomain holds '|'-joined short clock-domain names, or '' when there are none.
   */
  record ResetSignal(String shortName, YosysLocation location, Kind kind, String clockDomain) {}

  /**
   * A null kind marks an alias group that matched no classified reset domain.
   */
  private record Classification(@Nullable Kind kind, String clockDomain) {}
}
