/*
 * Reports a process when the flip-flops of one clock domain inside it are clocked on two or more
 * edge directions. The three setters fill the shared state before retrieveIssues runs, and without
 * clock domains nothing is reported. For each process and each domain, flipFlopsInProcess picks
 * the domain's flip-flops whose source lines fall inside the process, and report collects their
 * distinct directions. Usage locations come from identifiers in if/elsif conditions that spell one
 * of the domain's names, falling back to the flip-flop locations. Each issue carries one flow: the
 * clock origins first, then the usages.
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
import com.briratec.yosys.helpers.clock.ClockDirection;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysClockOrResetOrEnableDomain;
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

/**
 * VHDL1015 - Multiple clock-edge transition directions in the same process.
 *
 * <p>Flags a process in which the flip-flops of one clock domain are triggered on
 * more than one edge transition direction.</p>
 */
@Rule(key = "VHDL1015")
public class MultipleClockEdgeTransitionDirectionInSameProcessCheck extends VhdlCrossFileBugFinderCheck
		implements BugFinderClockDomainsAwareVisitor, BugFinderFlattenedAliasesAwareVisitor, ProcessTreeFileAwareVisitor {

	/**
	 * Stays null until setClockDomains runs, and retrieveIssues then returns without reporting.
	 */
	private @Nullable ClockDomains clockDomains;
	private Set<YosysSignal> flattenedAliases = Set.of();
	private Set<ProcessTreeFile> processes = Set.of();

	@Override
	public void setClockDomains(ClockDomainsInterface clockDomains) {
		// The cast assumes the concrete ClockDomains class; any other ClockDomainsInterface
		// implementation throws ClassCastException here.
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
		// Read into a local so the null check also covers the value handed to report.
		ClockDomains cd = this.clockDomains;
		if (cd == null) {
			return;
		}
		// Names are built once per run, because each name scans every alias group.
		Map<YosysClockDomain, Set<String>> namesByDomain = namesByDomain(cd);
		List<ProcessTreeFile> sortedProcesses = new ArrayList<>(processes);
		// Sorting processes by path and start line, and domains by name, fixes the issue order no
		// matter how the input sets iterate.
		sortedProcesses.sort(Comparator
				.comparing((ProcessTreeFile p) -> p.file().getPath())
				.thenComparingInt(p -> p.tree().line()));
		List<YosysClockDomain> sortedDomains = new ArrayList<>(cd.clockDomains());
		sortedDomains.sort(Comparator.comparing(YosysClockOrResetOrEnableDomain::name));
		for (ProcessTreeFile treeFile : sortedProcesses) {
			for (YosysClockDomain domain : sortedDomains) {
				// Domains with "$" in their name are never reported; names() also leaves such
				// names out.
				if (domain.name().contains("$")) {
					continue;
				}
				report(treeFile, domain, namesByDomain.getOrDefault(domain, Set.of()), cd);
			}
		}
	}

	private void report(ProcessTreeFile treeFile, YosysClockDomain domain, Set<String> names,
			ClockDomains clockDomains) {
		// Flip-flops with no clock usage add no direction. For example, two flip-flops on one edge
		// and one on the other give a set of size 2, so the process is reported.
		List<YosysFlipFlop> flipFlops = flipFlopsInProcess(domain, treeFile);
		Set<ClockDirection> directionsInUse = new LinkedHashSet<>();
		for (YosysFlipFlop flipFlop : flipFlops) {
			ClockDirection direction = direction(flipFlop);
			if (direction != null) {
				directionsInUse.add(direction);
			}
		}
		if (directionsInUse.size() < 2) {
			return;
		}
		List<HdlIssueLocation> usages = usages(treeFile, names, flipFlops);
		// When no condition identifier could be tied to a direction, each flip-flop that has a
		// direction and a location becomes a usage instead.
		if (usages.isEmpty()) {
			for (YosysFlipFlop ff : flipFlops) {
				ClockDirection d = direction(ff);
				if (d != null && ff.location() != null) {
					usages.add(new HdlIssueLocation(ff.location(), "Usage (direction: " + d.value() + ")"));
				}
			}
		}
		List<HdlIssueLocation> flow = new ArrayList<>();
		for (HdlIssueLocation origin : clockDomains.domainUtils().originLocations(domain)) {
			flow.add(new HdlIssueLocation(origin, "Clock origin"));
		}
		// Usages are placed in reverse of HdlIssueLocation's natural order, after all clock
		// origins.
		flow.addAll(usages.stream().sorted(Comparator.reverseOrder()).toList());
		issues().addPreciseIssueWithFlows(treeFile.file(), treeFile.tree().beginStatementKeyword(),
				"Split this process to only keep one edge transition direction per clock.", List.of(flow));
	}

	/**
	 * Keeps identifiers inside an if/elsif condition whose lower-cased text is one of the domain's
	 * names. The direction comes from the enclosing if statement, and identifiers with no matching
	 * flip-flop are dropped.
	 */
	private static List<HdlIssueLocation> usages(ProcessTreeFile treeFile, Set<String> names,
			List<YosysFlipFlop> flipFlops) {
		List<HdlIssueLocation> usages = new ArrayList<>();
		for (VhdlTree identifier : treeFile.tree().allChildren(VhdlTree.Kind.IDENTIFIER)) {
			if (!identifier.hasAncestor(VhdlTree.Kind.IF_ELSIF_CONDITION)
					|| !names.contains(identifier.firstToken().text().toLowerCase(Locale.ROOT))) {
				continue;
			}
			VhdlTree ifStatement = identifier.ancestor(VhdlTree.Kind.IF_STATEMENT);
			ClockDirection direction = ifStatement == null ? null : directionAt(ifStatement, flipFlops);
			if (direction == null) {
				continue;
			}
			usages.add(new HdlIssueLocation(treeFile.file(), identifier.firstToken(), "Usage (direction: " + direction.value() + ")"));
		}
		return usages;
	}

	/**
	 * Matches only by end line, not by file, and the first matching flip-flop in list order
	 * decides the direction.
	 */
	private static @Nullable ClockDirection directionAt(VhdlTree ifStatement, List<YosysFlipFlop> flipFlops) {
		for (YosysFlipFlop flipFlop : flipFlops) {
			YosysLocation location = flipFlop.location();
			ClockDirection direction = direction(flipFlop);
			if (location != null && direction != null && location.endLine() == ifStatement.endLine()) {
				return direction;
			}
		}
		return null;
	}

	/**
	 * Compares canonical paths so that different spellings of the same file still match. A
	 * flip-flop counts only when its whole line range lies within the process lines; flip-flops
	 * without a location or file are skipped.
	 */
	private static List<YosysFlipFlop> flipFlopsInProcess(YosysClockDomain domain, ProcessTreeFile treeFile) {
		List<YosysFlipFlop> flipFlops = new ArrayList<>();
		String processFile = FileUtils.canonicalPath(treeFile.file());
		for (YosysFlipFlop flipFlop : domain.usedInFFs()) {
			YosysLocation location = flipFlop.location();
			if (location == null || location.file() == null) {
				continue;
			}
			if (FileUtils.canonicalPath(location.file()).equals(processFile)
					&& location.beginLine() >= treeFile.tree().line()
					&& location.endLine() <= treeFile.tree().endLine()) {
				flipFlops.add(flipFlop);
			}
		}
		return flipFlops;
	}

	/**
	 * Null when the flip-flop has no clock-domain usage.
	 */
	private static @Nullable ClockDirection direction(YosysFlipFlop flipFlop) {
		return flipFlop.clockDomainUsage() == null ? null : flipFlop.clockDomainUsage().direction();
	}

	private Map<YosysClockDomain, Set<String>> namesByDomain(ClockDomains clockDomains) {
		Map<YosysClockDomain, Set<String>> namesByDomain = new HashMap<>();
		for (YosysClockDomain domain : clockDomains.clockDomains()) {
			namesByDomain.put(domain, names(domain));
		}
		return namesByDomain;
	}

	/**
	 * Names a process body can write to use a clock domain: the domain's own name, plus the
	 * names of any signal/port aliased to it.
	 */
	private Set<String> names(YosysClockDomain domain) {
		Set<String> names = new LinkedHashSet<>();
		if (!domain.name().contains("$")) {
			addName(names, shortName(domain.name()));
		}
		// A domain also gains every non-"$" name in any alias group in which one member matches it
		// by name or by location.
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
		// Lower-cased with Locale.ROOT so that lookups with lower-cased identifier text ignore
		// case, as VHDL identifiers do.
		if (!name.isEmpty() && !name.contains("$")) {
			names.add(name.toLowerCase(Locale.ROOT));
		}
	}

	private static boolean aliasesDomain(YosysClockDomain domain, List<YosysSignal> members) {
		for (YosysSignal member : members) {
			// Match by qualified name (handles hierarchical aliases like "tb.clk" vs "clk")
			// or by identical source location.
			if (namesSame(domain.name(), member.name()) || sameLocation(domain.location(), member.location())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For example, "tb.clk" and "CLK" match, because the dotted one ends with ".clk". "a.clk" and
	 * "b.clk" do not match, since both contain a dot and they differ.
	 */
	static boolean namesSame(String domainName, String signalName) {
		String d = domainName.toLowerCase(Locale.ROOT);
		String s = signalName.toLowerCase(Locale.ROOT);
		if (s.equals(d)) return true;
		// One is fully-qualified ("tb.clk" is suffix ".clk")
		if (!d.contains(".") && s.endsWith("." + d)) return true;
		if (!s.contains(".") && d.endsWith("." + s)) return true;
		return false;
	}

	/**
	 * Drops the hierarchy prefix and any bit index: "top.u1.clk[0]" gives "clk".
	 */
	static String shortName(String name) {
		int dot = name.lastIndexOf('.');
		String shortName = dot >= 0 ? name.substring(dot + 1) : name;
		int bit = shortName.indexOf('[');
		return bit >= 0 ? shortName.substring(0, bit) : shortName;
	}

	/**
	 * The group signal itself counts as a member alongside its aliases.
	 */
	private static List<YosysSignal> members(YosysSignal group) {
		List<YosysSignal> members = new ArrayList<>();
		members.add(group);
		members.addAll(group.aliases());
		return members;
	}

	/**
	 * A null left location never matches, so two missing locations are not treated as the same
	 * place.
	 */
	private static boolean sameLocation(@Nullable YosysLocation left, @Nullable YosysLocation right) {
		return left != null && left.equals(right);
	}
}
