package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlattenedAliasesAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysSignal;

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

/**
 * <p>
 * Clock naming convention check.
 * </p>
 * <p>
 * Clock naming convention should match the following rules:
 * </p>
 * <ul>
 * <li>If clock is used as a rising-edge, it should start with 'clk'</li>
 * <li>If clock is used as a falling-edge, it should start with 'clk'</li>
 * <li>If clock is used as a both rising-edge and falling-edge, it should start with 'clk'</li>
 * </ul>
 * <p>
 * Clock detection uses the flattened aliases view so every connected name (port, wire)
 * that is used as a clock is reported.
 * </p>
 */
@Rule(
        key = "HDL1054"
)
public class ClockNamingConventionCheck extends HdlCrossFileBugFinderCheck
        implements BugFinderClockDomainsAwareVisitor, BugFinderFlattenedAliasesAwareVisitor {

    /**
     * Accepts "clk" alone or "clk_" plus at least one letter, digit or underscore. Example: "clk"
     * and "clk_sys" match, while "clk_" and "CLK1" do not.
     */
    static final String DEFAULT_FORMAT = "^clk(_[A-Za-z0-9_]+)?$";

    @RuleProperty(
            key = "rising",
            description = "Regular expression that names of clocks used only on the rising edge must match.\n"
                    + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
            type = "REGULAR_EXPRESSION",
            defaultValue = DEFAULT_FORMAT
    )
    public String rising = DEFAULT_FORMAT;

    @RuleProperty(
            key = "falling",
            description = "Regular expression that names of clocks used only on the falling edge must match.\n"
                    + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
            type = "REGULAR_EXPRESSION",
            defaultValue = DEFAULT_FORMAT
    )
    public String falling = DEFAULT_FORMAT;

    @RuleProperty(
            key = "both",
            description = "Regular expression that names of clocks used on both edges must match.\n"
                    + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
            type = "REGULAR_EXPRESSION",
            defaultValue = DEFAULT_FORMAT
    )
    public String both = DEFAULT_FORMAT;

    /**
     * Empty defaults make retrieveIssues report nothing if a setter is never called.
     */
    private List<YosysClockDomain> clockDomains = List.of();
    private Set<YosysSignal> flattenedAliases = Set.of();

    @Override
    public void setClockDomains(final ClockDomainsInterface clockDomains) {
        // The cast fails with ClassCastException for any other ClockDomainsInterface
        // implementation.
        this.clockDomains = ((ClockDomains) clockDomains).clockDomains();
    }

    @Override
    public void setFlattenedAliases(final Set<YosysSignal> flattenedAliases) {
        this.flattenedAliases = flattenedAliases;
    }

    @Override
    public final void retrieveIssues() {
        for (ClockSignal clock : clocks(clockDomains, flattenedAliases)) {
            String format = format(clock.edge());
            // Matches against the short name only, so instance paths and bit slices never affect
            // the result.
            if (!Pattern.compile(format, Pattern.DOTALL).matcher(clock.shortName()).matches()) {
                issues().addPreciseIssue(clock.location(), String.format("Rename %s clock signal '%s' to match the following regular expression: %s", clock.edge().label(), clock.shortName(), format));
            }
        }
    }

    /**
     * The switch is exhaustive, so a new Edge constant without a case here fails to compile.
     */
    private String format(final Edge edge) {
        return switch (edge) {
            case RISING -> rising;
            case FALLING -> falling;
            case BOTH -> both;
        };
    }

    /**
     * Derives the set of clocks to check. A clock is reported for every connected name (signal or
     * port) that is used as a clock. Names are resolved from the flattened aliases view and edges from
     * the clock domains, matching clock domain signals to an alias member by name or location. Names are
     * located per instance, deduplicated by location and shown as declared.
     */
    static List<ClockSignal> clocks(final List<YosysClockDomain> clockDomains, final Set<YosysSignal> flattenedAliases) {
        // Keyed by location plus short name. Repeated keys merge their edges instead of producing
        // duplicate issues.
        Map<String, ClockSignal> byKey = new LinkedHashMap<>();
        for (YosysSignal group : flattenedAliases) {
            List<YosysSignal> members = members(group);
            Edge edge = edgeOf(members, clockDomains);
            // An alias group that no clock domain identifies is skipped entirely, including all
            // its members.
            if (edge == null) {
                // Not used as a clock.
                continue;
            }
            for (YosysSignal member : members) {
                // Instances with the same local name have different locations and stay distinct.
                add(byKey, member.shortName(), member.location(), edge);
            }
        }
        // Also adds each domain's own name and location, so a clock with no matching alias group
        // is still reported.
        for (YosysClockDomain clockDomain : clockDomains) {
            Edge edge = edge(clockDomain);
            if (edge != null) {
                add(byKey, shortName(clockDomain.name()), clockDomain.location(), edge);
            }
        }
        // Sorted by file path, line, column, then name, so the issue order does not depend on set
        // or map iteration.
        return byKey.values().stream()
                .sorted(Comparator
                        .comparing((ClockSignal clock) -> clock.location().file().getPath())
                        .thenComparingInt(clock -> clock.location().beginLine())
                        .thenComparingInt(clock -> clock.location().beginColumn())
                        .thenComparing(ClockSignal::shortName))
                .toList();
    }

    /**
     * Resolves the edge of an alias from the clock domains whose name or location identifies one of its
     * members.
     */
    private static @Nullable Edge edgeOf(final List<YosysSignal> members, final List<YosysClockDomain> clockDomains) {
        // Merges the edges of every matching domain. Example: one domain matching on rising and
        // another on falling gives BOTH. Returns null when nothing matches or no matched domain
        // has an edge.
        Edge edge = null;
        for (YosysSignal member : members) {
            for (YosysClockDomain clockDomain : clockDomains) {
                if (namesSameClock(clockDomain.name(), member.name())
                        || sameLocation(clockDomain.location(), member.location())) {
                    edge = merge(edge, edge(clockDomain));
                }
            }
        }
        return edge;
    }

    /**
     * Derives the edge used by a clock domain, or {@code null} when used on neither edge.
     */
    static @Nullable Edge edge(final YosysClockDomain clockDomain) {
        // Returns null for a domain used on neither edge, which callers treat as "not a clock".
        if (clockDomain.rising() && clockDomain.falling()) {
            return Edge.BOTH;
        } else if (clockDomain.rising()) {
            return Edge.RISING;
        } else if (clockDomain.falling()) {
            return Edge.FALLING;
        }
        return null;
    }

    private static @Nullable Edge merge(final @Nullable Edge left, final @Nullable Edge right) {
        // null acts as identity, and equal edges stay unchanged. Any two different edges give
        // BOTH, so BOTH absorbs the others.
        if (left == null) {
            return right;
        } else if (right == null || left == right) {
            return left;
        }
        return Edge.BOTH;
    }

    /**
     * Example: domain "clk" matches signal "top.u1.clk", and vice versa, because one side is
     * unqualified. Two qualified names, such as "a.clk" and "b.clk", match only if equal.
     */
    static boolean namesSameClock(final String domainName, final String signalName) {
        if (signalName.equals(domainName)) {
            return true;
        } else if (!domainName.contains(".") && signalName.endsWith("." + domainName)) {
            return true;
        } else {
            return !signalName.contains(".") && domainName.endsWith("." + signalName);
        }
    }

    /**
     * Returns the name as declared in the design, without the instance path or bit slice suffix
     * (e.g. {@code "dma.CLK1[0][15]"} becomes {@code "CLK1"}).
     */
    static String shortName(final String name) {
        // A name with no dot and no bracket is returned unchanged, and an empty name gives an
        // empty string.
        int dot = name.lastIndexOf('.');
        String leaf = dot >= 0 ? name.substring(dot + 1) : name;
        int bracket = leaf.indexOf('[');
        return bracket >= 0 ? leaf.substring(0, bracket) : leaf;
    }

    private static List<YosysSignal> members(final YosysSignal group) {
        List<YosysSignal> members = new ArrayList<>();
        members.add(group);
        members.addAll(group.aliases());
        return members;
    }

    private static void add(
            final Map<String, ClockSignal> byKey,
            final String shortName,
            final @Nullable YosysLocation location,
            final Edge edge) {
        // Unlocated names are dropped because both the key and the final sort need a file and
        // position.
        if (location == null) {
            return;
        }
        // The full span plus the short name forms the key, e.g. "top.v:12:5:12:8:clk". Two names
        // at the same span therefore stay distinct.
        String key = location.file().getPath()
                + ":" + location.beginLine()
                + ":" + location.beginColumn()
                + ":" + location.endLine()
                + ":" + location.endColumn()
                + ":" + shortName;
        ClockSignal existing = byKey.get(key);
        // Example: an existing RISING entry merged with FALLING is replaced by a BOTH entry.
        Edge merged = existing == null ? edge : merge(existing.edge(), edge);
        byKey.put(key, new ClockSignal(shortName, location, merged));
    }

    private static boolean sameLocation(final @Nullable YosysLocation left, final @Nullable YosysLocation right) {
        // Both null yields false, so unlocated signals never match by location.
        return left != null && left.equals(right);
    }

    /** Clock edge used by a signal. */
    enum Edge {
        RISING("rising-edge"), FALLING("falling-edge"), BOTH("both-edge");

        private final String label;

        Edge(final String label) {
            this.label = label;
        }

        String label() {
            return label;
        }
    }

    /** A detected clock: short name as declared, location and resolved edge. */
    record ClockSignal(String shortName, YosysLocation location, Edge edge) {
    }
}
