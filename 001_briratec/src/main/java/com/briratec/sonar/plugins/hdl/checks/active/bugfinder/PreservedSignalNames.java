/*
 * Finds alias groups of signals that share a name or a location with one of the given sources, and
 * reports each located member whose short name differs from every matched source's short name once
 * the ignorable prefix and suffix are stripped. mismatches drives the flow: members expands a
 * group, matched picks the touching sources, differingSource compares one member's leaf, and add
 * removes duplicates keyed by location and name. The result is sorted by file path, begin line,
 * begin column and short name. All methods are static and the class keeps no state.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysSignal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

final class PreservedSignalNames {
	private PreservedSignalNames() {
	}

	/**
	 * A named source; its optional location lets a signal match it even when the names differ.
	 */
	record Source(String name, @Nullable YosysLocation location) {
	}

	/**
	 * Holds the offending member's short name and location, plus the chosen source's short name
	 * and its possibly null location.
	 */
	record Mismatch(String shortName, YosysLocation location, String sourceName, @Nullable YosysLocation sourceLocation) {
	}

	static List<Mismatch> mismatches(List<Source> domains, Set<YosysSignal> flattenedAliases, String prefixToIgnore, String suffixToIgnore) {
		// Insertion order is kept and putIfAbsent in add keeps the first entry, so a member
		// reached through several groups is reported once.
		Map<String, Mismatch> byKey = new LinkedHashMap<>();

		for (YosysSignal group : flattenedAliases) {
			List<YosysSignal> members = members(group);
			List<Source> matched = matched(members, domains);

			// Groups that touch no source cannot be compared and yield nothing.
			if (matched.isEmpty()) {
				continue;
			}

			for (YosysSignal member : members) {
				YosysLocation location = member.location();

				// A member without a location is skipped because both the dedup key and the sort
				// need one.
				if (location == null) {
					continue;
				}

				String leaf = shortName(member.name());
				Source source = differingSource(leaf, matched, prefixToIgnore, suffixToIgnore);

				if (source != null) {
					add(byKey, leaf, location, source);
				}
			}
		}

		// Sorting makes the output independent of the iteration order of the incoming set.
		return byKey.values().stream()
				.sorted(Comparator.comparing((Mismatch m) -> m.location().file().getPath())
				.thenComparingInt(m -> m.location().beginLine())
				.thenComparingInt(m -> m.location().beginColumn())
				.thenComparing(Mismatch::shortName))
				.toList();
	}

	/**
	 * Both arguments are regex fragments inserted unescaped into anchored groups, and only the
	 * match at the very start or end is removed; with prefix "i_" and suffix "_n", "i_rst_n"
	 * becomes "rst".
	 */
	static String processed(String name, String prefixToIgnore, String suffixToIgnore) {
		return name
				.replaceFirst("^(?:" + prefixToIgnore + ")", "")
				.replaceFirst("(?:" + suffixToIgnore + ")$", "");
	}

	/**
	 * Keeps the part after the last dot and cuts any index: "top.u0.rst_n[3]" gives "rst_n[3]" and
	 * then "rst_n".
	 */
	static String shortName(String name) {
		int dot = name.lastIndexOf('.');
		String leaf = dot >= 0 ? name.substring(dot + 1) : name;
		int bracket = leaf.indexOf('[');
		return bracket >= 0 ? leaf.substring(0, bracket) : leaf;
	}

	/**
	 * Returns null as soon as one source agrees after processing; otherwise returns the source
	 * with the lexicographically smallest short name, so the choice does not depend on list order.
	 */
	private static @Nullable Source differingSource(String leaf, List<Source> matched, String prefixToIgnore, String suffixToIgnore) {
		String processedLeaf = processed(leaf, prefixToIgnore, suffixToIgnore);
		Source fallback = null;

		for (Source source : matched) {
			String sourceLeaf = shortName(source.name());

			if (processed(sourceLeaf, prefixToIgnore, suffixToIgnore).equals(processedLeaf)) {
				return null;
			}

			if (fallback == null || sourceLeaf.compareTo(shortName(fallback.name())) < 0) {
				fallback = source;
			}
		}

		return fallback;
	}

	/**
	 * Each source is added at most once, because break stops at its first matching member, and the
	 * list keeps the order of domains.
	 */
	private static List<Source> matched(List<YosysSignal> members, List<Source> domains) {
		List<Source> matched = new ArrayList<>();

		for (Source domain : domains) {
			for (YosysSignal member : members) {
				if (namesSame(domain.name(), member.name()) || sameLocation(domain.location(), member.location())) {
					matched.add(domain);
					break;
				}
			}
		}

		return matched;
	}

	/**
	 * Equal names match, as does an unqualified name against the last dotted part of a qualified
	 * one: "rst" matches "top.rst", but "a.rst" does not match "b.rst", and "rst" does not match
	 * "top.xrst".
	 */
	private static boolean namesSame(String domainName, String signalName) {
		if (signalName.equals(domainName)) {
			return true;
		}

		if (!domainName.contains(".") && signalName.endsWith("." + domainName)) {
			return true;
		}

		return (!signalName.contains(".") && domainName.endsWith("." + signalName));
	}

	private static List<YosysSignal> members(YosysSignal group) {
		List<YosysSignal> members = new ArrayList<>();
		members.add(group);
		members.addAll(group.aliases());
		return members;
	}

	private static void add(Map<String, Mismatch> byKey, String shortName, YosysLocation location, Source source) {
		// The full span goes into the key, so the same name at two different spans gives two
		// entries.
		String key = location.file().getPath()
				+ ":" + location.beginLine()
				+ ":" + location.beginColumn()
				+ ":" + location.endLine()
				+ ":" + location.endColumn()
				+ ":" + shortName;
		byKey.putIfAbsent(key, new Mismatch(shortName, location, shortName(source.name()), source.location()));
	}

	private static boolean sameLocation(@Nullable YosysLocation left, @Nullable YosysLocation right) {
		// A null left location never matches, even when the right one is null too.
		return left != null && left.equals(right);
	}
}
