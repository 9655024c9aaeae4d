/*
 * Flags enable signals whose short name does not fully match a configurable regular expression.
 * retrieveIssues compiles the pattern and takes candidates from signals. It reports each mismatch
 * at the signal's location, with the flip-flops using its domain as flows. signals draws names
 * from two places: alias groups tied to an enable domain, and the domains themselves when their
 * name has no "$". Entries are deduplicated by source span plus short name and sorted by file,
 * line, column and name, so issue order does not depend on set iteration. setEnableDomains must be
 * called before retrieveIssues.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.EnableDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnableDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.hdl.EnableDomains;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.yosys.objects.YosysEnableDomain;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysSignal;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1067")
public class EnableNamingConventionCheck extends HdlCrossFileBugFinderCheck implements BugFinderEnableDomainsAwareVisitor, BugFinderFlattenedAliasesAwareVisitor {

  /**
   * Because matches() needs the whole short name to fit, this accepts names like "rx_enable"
   * (lowercase letters, digits or underscores ending in "_enable") or exactly "enable".
   */
  private static final String DEFAULT_FORMAT = "^([a-z\\d_]+_enable)|enable$";

  private EnableDomains enableDomains;
  private Set<YosysSignal> flattenedAliases = Set.of();

  /**
   * Users can override this rule parameter. It is compiled at each retrieveIssues call and echoed
   * in the issue message.
   */
  @RuleProperty(
    key = "format",
    description = "Regular expression to match.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_FORMAT
  )
  public String format = DEFAULT_FORMAT;

  @Override
  public void setEnableDomains(final EnableDomainsInterface enableDomains) {
    this.enableDomains = (EnableDomains) enableDomains;
  }

  @Override
  public void setFlattenedAliases(final Set<YosysSignal> flattenedAliases) {
    this.flattenedAliases = flattenedAliases;
  }

  @Override
  public final void retrieveIssues() {
    // An invalid format throws PatternSyntaxException here, before any issue is added.
    final Pattern pattern = Pattern.compile(this.format, Pattern.DOTALL);
    for (final EnableSignal enable : signals(this.enableDomains.domains(), this.flattenedAliases)) {
      if (pattern.matcher(enable.shortName()).matches()) continue;

      this.issues().addPreciseIssueWithFlows(
        enable.location(),
        MessageFormat.format(
          "Rename this \"{0}\" enable signal to match the following regular expression: {1}",
          enable.shortName(),
          this.format
        ),
        List.of(usages(enable.domain()))
      );
    }
  }

  /**
   * Alias groups are scanned before domain names. Because add keeps the first entry per key, a
   * name found at the same span both ways keeps the domain chosen through its alias group.
   */
  static List<EnableSignal> signals(
    final Set<YosysEnableDomain> enableDomains,
    final Set<YosysSignal> flattenedAliases
  ) {
    final Map<String, EnableSignal> byKey = new LinkedHashMap<>();

    // A group is tied to a domain as a whole; if none of its members matches a domain, none of
    // them is reported.
    for (final YosysSignal group : flattenedAliases) {
      final List<YosysSignal> members = members(group);
      final YosysEnableDomain domain = domainOf(members, enableDomains);
      if (domain == null) continue;

      for (final YosysSignal member : members) {
        add(byKey, shortName(member.name()), member.location(), domain);
      }
    }

    for (final YosysEnableDomain domain : enableDomains) {
      if (!domain.name().contains("$")) {
        add(byKey, shortName(domain.name()), domain.location(), domain);
      }
    }

    // Every entry has a non-null location because add drops unlocated ones, so these comparators
    // cannot hit a null location.
    return byKey.values().stream()
      .sorted(
        Comparator.comparing((EnableSignal s) -> s.location().file().getPath())
          .thenComparingInt(s -> s.location().beginLine())
          .thenComparingInt(s -> s.location().beginColumn())
          .thenComparing(EnableSignal::shortName)
      )
      .toList();
  }

  /**
   * Returns the first domain that matches any member by name or by equal location, so when several
   * domains match, set iteration order decides; null means no match.
   */
  private static @Nullable YosysEnableDomain domainOf(
    final List<YosysSignal> members,
    final Set<YosysEnableDomain> enableDomains
  ) {
    for (final YosysSignal member : members) {
      for (final YosysEnableDomain domain : enableDomains) {
        if (namesSameEnable(domain.name(), member.name()) || sameLocation(domain.location(), member.location())) {
          return domain;
        }
      }
    }

    return null;
  }

  /**
   * Example: domain "en" and signal "top.u1.en" match by the second rule; domain "top.en" and
   * signal "en" match by the third; "a.en" and "b.en" do not match, because both are dotted and
   * differ.
   */
  static boolean namesSameEnable(final String domainName, final String signalName) {
    if (signalName.equals(domainName)) return true;
    if (!domainName.contains(".") && signalName.endsWith("." + domainName)) return true;
    return !signalName.contains(".") && domainName.endsWith("." + signalName);
  }

  /**
   * Keeps the text after the last dot, then peels trailing bracket groups, returning a group's
   * contents if they form an identifier. "a.b[1][2]" gives leaf "b[1][2]": "2", then "1", are
   * rejected and the result is "b". "top.regs[en]" gives "en".
   */
  static String shortName(final String name) {
    final int dot = name.lastIndexOf('.');
    final String leaf = dot >= 0 ? name.substring(dot + 1) : name;

    int end = leaf.length();
    while (end > 0 && leaf.charAt(end - 1) == ']') {
      final int open = leaf.lastIndexOf('[', end - 2);
      // A "]" with no earlier "[" stops the peeling and keeps what has been cut so far.
      if (open < 0) break;

      final String inside = leaf.substring(open + 1, end - 1);
      if (identifierName(inside)) return inside;
      end = open;
    }

    return end == leaf.length() ? leaf : leaf.substring(0, end);
  }

  /**
   * An identifier starts with a letter, followed by letters, digits or underscores, so "", "3" and
   * "_x" are rejected.
   */
  private static boolean identifierName(final String name) {
    final int length = name.length();
    if (length == 0 || !Character.isLetter(name.charAt(0))) return false;

    for (int i = 1; i < length; i++) {
      final char c = name.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_') return false;
    }

    return true;
  }

  /**
   * The group signal comes first, followed by its aliases, which is the order domainOf checks them
   * in.
   */
  private static List<YosysSignal> members(final YosysSignal group) {
    final List<YosysSignal> members = new ArrayList<>();
    members.add(group);
    members.addAll(group.aliases());
    return members;
  }

  private static void add(
    final Map<String, EnableSignal> byKey,
    final String shortName,
    final @Nullable YosysLocation location,
    final YosysEnableDomain domain
  ) {
    // Signals with no location are dropped, since both the key and the later sort need one.
    if (location == null) return;

    // The key uses the full span plus the short name, so the same name at two spans, or two names
    // at one span, stay separate entries.
    final String key = location.file().getPath() + ":" +
      location.beginLine() + ":" +
      location.beginColumn() + ":" +
      location.endLine() + ":" +
      location.endColumn() + ":" +
      shortName;
    byKey.putIfAbsent(key, new EnableSignal(shortName, location, domain));
  }

  /**
   * False whenever left is null, even if right is also null.
   */
  private static boolean sameLocation(final @Nullable YosysLocation left, final @Nullable YosysLocation right) {
    return left != null && left.equals(right);
  }

  /**
   * Flip-flops lacking a location or an enable usage are left out; each flow is labelled with the
   * polarity of that usage.
   */
  private static List<HdlIssueLocation> usages(final YosysEnableDomain domain) {
    final List<HdlIssueLocation> locations = new ArrayList<>();

    for (final YosysFlipFlop flipFlop : domain.usedInFFs()) {
      if (flipFlop.location() == null || flipFlop.enableDomainUsage() == null) continue;

      locations.add(
        new HdlIssueLocation(
          flipFlop.location(),
          "Usage (" + flipFlop.enableDomainUsage().polarity().value() + ")"
        )
      );
    }

    return locations;
  }

  /**
   * One candidate: the name that is matched, where the issue goes, and the domain whose usages
   * become flows.
   */
  record EnableSignal(String shortName, YosysLocation location, YosysEnableDomain domain) {}
}
