/*
 * Reports a process that uses identifiers belonging to two or more clock domains. After the
 * setters have filled the shared state, retrieveIssues builds each domain's names, then maps each
 * canonical file path to the named domains that have flip-flops located in that file. Only
 * processes in files with at least two such domains are examined. In report, identifiers in a
 * process body or sensitivity list are resolved to a domain, and a process reaching two domains
 * gets one flow that numbers each clock's origins and usages.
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
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysClockOrResetOrEnableDomain;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysSignal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

/**
 * VHDL1014 - Multiple clock usage in the same process.
 */
@Rule(key = "VHDL1014")
public class MultipleClockUsageInSameProcessCheck extends VhdlCrossFileBugFinderCheck
		implements BugFinderClockDomainsAwareVisitor, BugFinderFlattenedAliasesAwareVisitor, ProcessTreeFileAwareVisitor {

	/**
	 * Null until setClockDomains runs; domains() then returns an empty list, so nothing is
	 * reported.
	 */
	private @Nullable ClockDomains clockDomains;
	private Set<YosysSignal> flattenedAliases = Set.of();
	private Set<ProcessTreeFile> processes = Set.of();

	@Override
	public void setClockDomains(ClockDomainsInterface clockDomains) {
		// The cast assumes the concrete ClockDomains class; other implementations throw
		// ClassCastException.
		this.clockDomains = (ClockDomains) clockDomains;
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
		Map<YosysClockDomain, Set<String>> namesByDomain = namesByDomain();
		Map<String, Set<YosysClockDomain>> domainsByFile = domainsByFile(namesByDomain);
		// Processes are grouped by canonical path so they can be looked up against the keys of
		// domainsByFile.
		Map<String, List<ProcessTreeFile>> processesByFile = new HashMap<>();
		for (ProcessTreeFile treeFile : processes) {
			processesByFile.computeIfAbsent(FileUtils.canonicalPath(treeFile.file()), f -> new ArrayList<>()).add(treeFile);
		}
		for (Map.Entry<String, List<ProcessTreeFile>> entry : processesByFile.entrySet()) {
			Set<YosysClockDomain> domains = domainsByFile.getOrDefault(entry.getKey(), Set.of());
			// This is only a per-file filter; the process itself must still use two domains by
			// name.
			if (domains.size() < 2) {
				continue;
			}
			for (ProcessTreeFile treeFile : entry.getValue()) {
				report(treeFile, domains, namesByDomain);
			}
		}
	}

	private void report(ProcessTreeFile treeFile, Set<YosysClockDomain> domains,
			Map<YosysClockDomain, Set<String>> namesByDomain) {
		List<YosysClockDomain> sortedDomains = new ArrayList<>(domains);
		// Sorting by name makes domainOf resolve names to the same domain on every run.
		sortedDomains.sort(Comparator.comparing(YosysClockOrResetOrEnableDomain::name));
		Map<YosysClockDomain, List<VhdlTree>> usagesByDomain = new LinkedHashMap<>();
		for (VhdlTree identifier : treeFile.tree().allChildren(VhdlTree.Kind.IDENTIFIER)) {
			if (!inProcessUse(identifier)) {
				continue;
			}
			YosysClockDomain domain = domainOf(identifier.firstToken().text(), sortedDomains, namesByDomain);
			if (domain == null) {
				continue;
			}
			usagesByDomain.computeIfAbsent(domain, d -> new ArrayList<>()).add(identifier);
		}
		ClockDomains cd = this.clockDomains;
		// The clock domains are still needed here, for the origin locations.
		if (usagesByDomain.size() < 2 || cd == null) {
			return;
		}
		List<Map.Entry<YosysClockDomain, List<VhdlTree>>> entries = new ArrayList<>(usagesByDomain.entrySet());
		// Clocks are numbered in string order of the name as spelled in the source. For example,
		// usages spelled "clkB" and "clk_a" make "clkB" Clock #1, because 'B' sorts before '_'.
		entries.sort(Comparator.comparing(e -> displayName(e.getKey(), e.getValue())));
		List<HdlIssueLocation> flow = new ArrayList<>();
		int clockIndex = 1;
		for (Map.Entry<YosysClockDomain, List<VhdlTree>> entry : entries) {
			for (HdlIssueLocation origin : cd.domainUtils().originLocations(entry.getKey())) {
				flow.add(new HdlIssueLocation(origin, "Clock #" + clockIndex + " origin"));
			}
			List<VhdlTree> identifiers = new ArrayList<>(entry.getValue());
			// Usage numbers follow source order: by line, then by column.
			identifiers.sort(Comparator.comparingInt((VhdlTree t) -> t.firstToken().line())
					.thenComparingInt(t -> t.firstToken().column()));
			int usageIndex = 1;
			for (VhdlTree identifier : identifiers) {
				flow.add(new HdlIssueLocation(treeFile.file(),
						identifier.firstToken(),
						"Clock #" + clockIndex + " usage #" + usageIndex));
				usageIndex++;
			}
			clockIndex++;
		}
		issues().addPreciseIssueWithFlows(treeFile.file(), treeFile.tree().beginStatementKeyword(),
				"Split this process to only keep one clock.", List.of(flow));
	}

	/**
	 * Domains with no usable name are left out, since report could never match an identifier to
	 * them.
	 */
	private Map<String, Set<YosysClockDomain>> domainsByFile(Map<YosysClockDomain, Set<String>> namesByDomain) {
		Map<String, Set<YosysClockDomain>> domainsByFile = new HashMap<>();
		for (YosysClockDomain domain : domains()) {
			if (namesByDomain.getOrDefault(domain, Set.of()).isEmpty()) {
				continue;
			}
			for (YosysFlipFlop flipFlop : domain.usedInFFs()) {
				add(domainsByFile, domain, flipFlop.location());
			}
		}
		return domainsByFile;
	}

	private static void add(Map<String, Set<YosysClockDomain>> domainsByFile, YosysClockDomain domain,
			@Nullable YosysLocation location) {
		// Flip-flops without a location or file add nothing.
		if (location != null && location.file() != null) {
			domainsByFile.computeIfAbsent(FileUtils.canonicalPath(location.file()), f -> new HashSet<>()).add(domain);
		}
	}

	private Map<YosysClockDomain, Set<String>> namesByDomain() {
		Map<YosysClockDomain, Set<String>> namesByDomain = new HashMap<>();
		for (YosysClockDomain domain : domains()) {
			namesByDomain.put(domain, names(domain));
		}
		return namesByDomain;
	}

	private List<YosysClockDomain> domains() {
		// Empty when setClockDomains has not been called.
		return clockDomains == null ? List.of() : clockDomains.clockDomains();
	}

	/**
	 * Names a process body can write to use a clock domain: the domain's own name, plus the names
	 * of any signal/port aliased to it. VHDL1014 reports a process only when it uses the clock by
	 * one of these names.
	 */
	private Set<String> names(YosysClockDomain domain) {
		Set<String> names = new LinkedHashSet<>();
		if (!domain.name().contains("$")) {
			addName(names, shortName(domain.name()));
		}
		for (YosysSignal group : flattenedAliases) {
			List<YosysSignal> members = members(group);
			if (!aliasesDomain(domain, members)) {
				continue;
			}
			for (YosysSignal member : members) {
				if (!member.name().contains("$")) {
					addName(names, member.shortName());
				}
			}
		}
		return names;
	}

	private static void addName(Set<String> names, String name) {
		if (!name.isEmpty() && !name.contains("$")) {
			names.add(name.toLowerCase(Locale.ROOT));
		}
	}

	private static boolean aliasesDomain(YosysClockDomain domain, List<YosysSignal> members) {
		for (YosysSignal member : members) {
			if (namesSame(domain.name(), member.name()) || sameLocation(domain.location(), member.location())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An identifier equal to a non-"$" domain's short name returns that domain at once. Otherwise
	 * the first domain, in name order, whose names include it is used. For example, with domains
	 * "a" and "c", an identifier "x" that aliases "a" but is the short name of "c" resolves to
	 * "c".
	 */
	private static @Nullable YosysClockDomain domainOf(String name, List<YosysClockDomain> domains,
			Map<YosysClockDomain, Set<String>> namesByDomain) {
		String lower = name.toLowerCase(Locale.ROOT);
		YosysClockDomain namedAlias = null;
		for (YosysClockDomain domain : domains) {
			if (!domain.name().contains("$") && shortName(domain.name()).equalsIgnoreCase(name)) {
				return domain;
			}
			if (namedAlias == null && namesByDomain.getOrDefault(domain, Set.of()).contains(lower)) {
				namedAlias = domain;
			}
		}
		return namedAlias;
	}

	/**
	 * Prefers the spelling that equals the domain's short name, ignoring case; otherwise it takes
	 * the first usage. The list is never empty, because an entry exists only once an identifier
	 * has been added to it.
	 */
	private static String displayName(YosysClockDomain domain, List<VhdlTree> identifiers) {
		for (VhdlTree identifier : identifiers) {
			if (identifier.firstToken().text().equalsIgnoreCase(shortName(domain.name()))) {
				return identifier.firstToken().text();
			}
		}
		return identifiers.get(0).firstToken().text();
	}

	/**
	 * Counts identifiers in the process body, or in a sensitivity list that sits under a process
	 * statement.
	 */
	private static boolean inProcessUse(VhdlTree identifier) {
		return identifier.hasAncestor(VhdlTree.Kind.PROCESS_STATEMENT_PART)
				|| (identifier.hasAncestor(VhdlTree.Kind.SENSITIVITY_LIST)
						&& identifier.hasAncestor(VhdlTree.Kind.PROCESS_STATEMENT));
	}

	/**
	 * For example, "tb.clk" and "clk" match. "x.clk" and "y.clk" do not, because both contain a
	 * dot.
	 */
	static boolean namesSame(String domainName, String signalName) {
		String d = domainName.toLowerCase(Locale.ROOT);
		String s = signalName.toLowerCase(Locale.ROOT);
		if (s.equals(d)) return true;
		if (!d.contains(".") && s.endsWith("." + d)) return true;
		if (!s.contains(".") && d.endsWith("." + s)) return true;
		return false;
	}

	/**
	 * "top.clk[3]" gives "clk".
	 */
	static String shortName(String name) {
		int dot = name.lastIndexOf('.');
		String shortName = dot >= 0 ? name.substring(dot + 1) : name;
		int bit = shortName.indexOf('[');
		return bit >= 0 ? shortName.substring(0, bit) : shortName;
	}

	private static List<YosysSignal> members(YosysSignal group) {
		List<YosysSignal> members = new ArrayList<>();
		members.add(group);
		members.addAll(group.aliases());
		return members;
	}

	/**
	 * A null left location never matches, even when the right one is also null.
	 */
	private static boolean sameLocation(@Nullable YosysLocation left, @Nullable YosysLocation right) {
		return left != null && left.equals(right);
	}
}
