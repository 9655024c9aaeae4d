/*
 * Reports top-level output ports whose bits fall in different clock domains and describes which
 * bits belong to which domain. retrieveIssues skips ports that are not flagged by
 * bitsOnDifferentClockDomains or that lack a location. message builds the text by grouping the
 * bits under a per-bit domain label and then joining the groups. secondaryLocations lists each
 * distinct domain and direction once. The ports default to an empty list, so nothing is reported
 * unless setTopOutputPortsClockDomains is called.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.TopOutputPortClockDomains;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderTopOutputPortsClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.checks.helpers.RangeUtils;
import com.briratec.yosys.objects.YosysClockDomainUsage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "HDL1053")
public class TopOutputPortClockDomainsCheck extends HdlCrossFileBugFinderCheck implements BugFinderTopOutputPortsClockDomainsAwareVisitor {

    /**
     * Label for bits whose usage list is empty; domainLabel, describe and group all match on it,
     * so it ties the grouping, the sort order and the wording together.
     */
    private static final String NO_CLOCK_DOMAIN = "no clock domain";

    private List<TopOutputPortClockDomains> ports = List.of();

    @Override
    public void setTopOutputPortsClockDomains(List<TopOutputPortClockDomains> ports) {
        this.ports = ports;
    }

    @Override
    public final void retrieveIssues() {
        for (TopOutputPortClockDomains port : ports) {
            if (!port.bitsOnDifferentClockDomains() || port.location() == null) continue;

            issues().addPreciseIssue(
                    port.location(),
                    message(port),
                    secondaryLocations(port));
        }
    }

    static String message(TopOutputPortClockDomains port) {
        return String.format("Review this top-level output port. Bits of %s are in different clock domains: %s.", port.name(), describe(port));
    }

    private static List<HdlIssueLocation> secondaryLocations(TopOutputPortClockDomains port) {
        // Keyed by name and direction, and ordered by insertion, so a domain seen on several bits
        // yields one location, taken from the first usage encountered.
        Map<String, YosysClockDomainUsage> domains = new LinkedHashMap<>();
        for (List<YosysClockDomainUsage> usages : port.bitClockDomains().values()) {
            for (YosysClockDomainUsage usage : usages) {
                domains.putIfAbsent(domainKey(usage), usage);
            }
        }

        List<HdlIssueLocation> locations = new ArrayList<>();
        for (YosysClockDomainUsage usage : domains.values()) {
            // A domain without a location is left out of the secondary locations but still appears
            // in the message.
            if (usage.clockDomain().location() == null) continue;

            locations.add(new HdlIssueLocation(
                    usage.clockDomain().location(),
                    usage.clockDomain().name() + " (" + usage.direction().value() + ")"));
        }
        return locations;
    }

    private static String describe(TopOutputPortClockDomains port) {
        Map<String, Set<Integer>> bitsByDomain = new LinkedHashMap<>();
        // Bits are visited in ascending order, so each group's linked set holds them already
        // sorted before range formatting.
        List<Integer> bits = port.bitClockDomains().keySet().stream().sorted().toList();
        for (Integer bit : bits) {
            List<YosysClockDomainUsage> usages = port.bitClockDomains().get(bit);
            String label = domainLabel(usages);
            // Bits with exactly the same label, that is the same combination of domains, share a
            // group. For example, bits 0 and 1 in one domain and bit 2 with no usages give two
            // groups.
            bitsByDomain.computeIfAbsent(label, key -> new LinkedHashSet<>()).add(bit);
        }

        // Bits without a clock domain are listed last
        List<String> labels = bitsByDomain.keySet().stream()
                .sorted(Comparator.comparing((String label) -> label.equals(NO_CLOCK_DOMAIN)).thenComparing(label -> label))
                .toList();

        List<String> groups = new ArrayList<>();
        for (String label : labels) {
            groups.add(group(bitsByDomain.get(label), label));
        }
        return join(groups);
    }

    /**
     * A bit in several domains gets one label that joins the sorted "name (direction)" strings
     * with " and ", so the same combination always yields the same key whatever the usage order.
     */
    private static String domainLabel(List<YosysClockDomainUsage> usages) {
        if (usages.isEmpty()) return NO_CLOCK_DOMAIN;

        return usages.stream()
                .map(usage -> usage.clockDomain().name() + " (" + usage.direction().value() + ")")
                .sorted()
                .reduce((left, right) -> left + " and " + right)
                .orElse(NO_CLOCK_DOMAIN);
    }

    /**
     * Used only as the deduplication key; it uses a slash separator, unlike the parenthesised
     * display label.
     */
    private static String domainKey(YosysClockDomainUsage usage) {
        return usage.clockDomain().name() + "/" + usage.direction().value();
    }

    /**
     * Picks singular or plural wording from the set size: one bit gives "bit <range> is in
     * <label>", several give "bits <ranges> are in <label>", and the no-domain group reads "has"
     * or "have no clock domain".
     */
    private static String group(Set<Integer> bits, String label) {
        String ranges = RangeUtils.getRangesStringFromIntegers(bits, true);
        String bitWord = bits.size() == 1 ? "bit " : "bits ";
        if (NO_CLOCK_DOMAIN.equals(label)) {
            return bitWord + ranges + (bits.size() == 1 ? " has" : " have") + " no clock domain";
        }
        return bitWord + ranges + (bits.size() == 1 ? " is in " : " are in ") + label;
    }

    /**
     * Two or more groups are joined with commas and ", and" before the last one, so two groups
     * read "A, and B" and three read "A, B, and C"; a single group is returned unchanged.
     */
    private static String join(List<String> groups) {
        if (groups.size() == 1) return groups.get(0);
        return String.join(", ", groups.subList(0, groups.size() - 1)) + ", and " + groups.get(groups.size() - 1);
    }
}
