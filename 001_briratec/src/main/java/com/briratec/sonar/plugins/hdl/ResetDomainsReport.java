/*
 * Builds the reset-domain documentation as Markdown: a main page listing global and local reset
 * domains and the reset management module, one detail page per domain, and a reset hierarchy
 * graph. generate() runs these steps in a fixed order. Detail pages are numbered by their position
 * in resetDomains.allResetDomains(). The main tables number their Details links by counting across
 * the simple global, complex global, simple local and complex local lists, so both must follow the
 * same order. Rows are built from the origin map given by ClockAndResetAndEnableDomainUtils, and
 * the clock domains come from flip-flop origins. Page writing, help boxes, checkmarks and graph
 * links are inherited from Report.
 */
package com.briratec.sonar.plugins.hdl;

import com.briratec.sonar.plugins.hdl.designhierarchy.DesignHierarchy;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.logiccircuit.ClockAndResetAndEnableDomainUtils;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.sonar.plugins.hdl.reset.graph.InstanceForResetHierarchyGraph;
import com.briratec.sonar.plugins.hdl.reset.graph.ResetHierarchyGraph;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysResetClockDomainOriginAsFlipFlop;
import com.briratec.yosys.objects.YosysResetDomain;
import com.briratec.yosys.objects.YosysResetManagementModule;
import com.briratec.yosys.objects.YosysScopes;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.api.config.Configuration;

public class ResetDomainsReport extends Report {

	private final ResetDomains resetDomains;
	private final DesignHierarchy designHierarchy;
	/**
	 * Also handed to isRmm, which decides whether the captured reset management module is reported
	 * at all.
	 */
	private final CanonicalFiles filesToAnalyze;
	/**
	 * Supplies the per-domain origin map behind the name column on both the main tables and the
	 * detail pages.
	 */
	private final ClockAndResetAndEnableDomainUtils clockAndResetDomainUtils;
	/**
	 * Taken once from resetDomains in the constructor and may be null.
	 */
	private final @Nullable YosysResetManagementModule rmm;

	public ResetDomainsReport(
			ResetDomains resetDomains,
			DesignHierarchy designHierarchy,
			CanonicalFiles filesToAnalyze,
			HdlIssueLocation topModuleLocation,
			Configuration config) {
		super(config);
		this.resetDomains = resetDomains;
		this.designHierarchy = designHierarchy;
		this.rmm = resetDomains.resetManagementModule();
		this.filesToAnalyze = filesToAnalyze;
		this.clockAndResetDomainUtils = new ClockAndResetAndEnableDomainUtils(filesToAnalyze, topModuleLocation, config);
	}

	@Override
	public String fileName() {
		return "reset_domains.md";
	}

	@Override
	public String title() {
		return "Reset Domains";
	}

	@Override
	public String summary() {
		// When this report is listed in SummaryReport, this text becomes its Summary cell.
		return "Global reset domains: " + resetDomains.numberOfGlobalResetDomains();
	}

	@Override
	public void generate() {

		generateMainReport();
		// The subdirectory is created after the main page and before generateDetailedReports,
		// which writes each detail page into it as reset_domains/reset_domain_N.md.
		new File(reportsDir() + File.separator + "reset_domains").mkdirs();
		generateDetailedReports();
		generateResetHierarchyGraph();

	}

	private void generateMainReport() {

		// Built once and reused as the header of both the global and the local table; its eight
		// columns must match the cells that resetDomainsAsMarkDown appends per row.
		final String RESET_DOMAIN_TABLE_HEADER =
				staticColumns(
						"Asynchronous,Synchronous,Active High,Active Low",
						"Asynchronous,Synchronous,Active High,Active Low"
				) +
				"| Name: Origin | Asynchronous | Synchronous | Active&nbsp;High | Active&nbsp;Low" +
				" | Clock&nbsp;Domain(s) | Graph | Details |\n| --- | :---: | :---: | :---: | :---: | :--- | :---: | :---: |\n";

		StringBuilder data =
				new StringBuilder()
						.append("# ").append(title()).append("\n\n")
						.append("## Global Reset Domains\n\n")
						.append(help("A reset domain is considered as global if it is used in several modules, or in a single module by at least 20% of the flip-flops in the design.")).append("\n\n")
						.append("Count: **").append(resetDomains.numberOfGlobalResetDomains()).append("**\n\n")
						.append(graphPreview(
								"Open Reset Hierarchy Graph",
								"reset_hierarchy",
								"280px",
								"160px",
								graphQueryParam("highlight", "all")
						)).append("\n\n");

		// A section gets a table only if it has at least one simple or complex domain; otherwise
		// only its count line appears.
		if ((resetDomains.simpleGlobalResetDomains().isEmpty() == false) ||
			(resetDomains.complexGlobalResetDomains().isEmpty() == false)) {

			data.append(RESET_DOMAIN_TABLE_HEADER);
			if (resetDomains.simpleGlobalResetDomains().isEmpty() == false) {
				// Global rows are numbered from 1, simple domains first, and complex domains
				// continue after them.
				data.append(resetDomainsAsMarkDown(resetDomains.simpleGlobalResetDomains(), 1));
			}
			if (resetDomains.complexGlobalResetDomains().isEmpty() == false) {
				// For example, 2 simple and 1 complex global domains give ids 1, 2 and 3.
				data.append(resetDomainsAsMarkDown(resetDomains.complexGlobalResetDomains(), 1 + resetDomains.simpleGlobalResetDomains().size()));
			}

		}

		data.append("\n\n")
			.append("## Local Reset Domains\n\n")
			.append("Count: **").append(resetDomains.numberOfLocalResetDomains()).append("**\n\n");

		if ((resetDomains.simpleLocalResetDomains().isEmpty() == false) ||
			(resetDomains.complexLocalResetDomains().isEmpty() == false)) {

			data.append(RESET_DOMAIN_TABLE_HEADER);
			if (resetDomains.simpleLocalResetDomains().isEmpty() == false) {
				// Local ids continue after every global one: with 2 simple and 1 complex global
				// domain, simple locals start at 4.
				data.append(resetDomainsAsMarkDown(resetDomains.simpleLocalResetDomains(), 1 + resetDomains.simpleGlobalResetDomains().size() + resetDomains.complexGlobalResetDomains().size()));
			}
			if (resetDomains.complexLocalResetDomains().isEmpty() == false) {
				// Complex locals come after the simple locals: with 3 globals and 2 simple locals
				// ahead of them, the first complex local gets id 6.
				data.append(resetDomainsAsMarkDown(resetDomains.complexLocalResetDomains(), 1 + resetDomains.simpleGlobalResetDomains().size() + resetDomains.complexGlobalResetDomains().size() + resetDomains.simpleLocalResetDomains().size()));
			}

		}

		data.append("\n\n")
			.append("## Reset Management Module (RMM)\n\n")
			.append(help("All global resets should be generated within a unique reset management module (RMM). A dedicated RMM brings a lot in terms of reuse and portability. Because all vendor-specific reset elements are generated within the same module, it is easier to replace this module to target other FPGAs.")).append("\n\n");

		// The reset management module may be absent
		if ((rmm == null) || (!rmm.isRmm(this.filesToAnalyze))) {
			// Also reached when a module was captured but isRmm rejects it for the analyzed files.
			data.append("None identified.");
		} else {
			data
				.append("**")
				.append(rmm.moduleLocation().markdown(rmm.moduleName()))
				.append("** instantiated as **")
				.append(rmm.instanceLocation().markdown(rmm.instanceName()))
				.append("**");
		}

		writeMainReport(data.toString(), "reset_domains.md");

	}

	private void generateDetailedReports() {
		// Ids start at 1 and follow the order of allResetDomains(). A Details link in the main
		// tables reaches the right file only if that order is simple global, complex global,
		// simple local, then complex local.
		int idIndex = 1;
		for (var domain : resetDomains.allResetDomains()) {
			generateDetailedReport(domain, idIndex);
			idIndex++;
		}
	}

	private void generateDetailedReport(YosysResetDomain domain, int idIndex) {
		// Keyed by origin name; more than one entry makes the domain count as complex in the name
		// cell.
		var originLocations = this.clockAndResetDomainUtils.originLocationsAsMap(domain);

		final StringBuilder data =
				new StringBuilder()
						.append("# Reset Domain Details").append("\n\n")
						.append("## Summary").append("\n\n")
						.append(
								staticColumns(
										"Asynchronous,Synchronous,Active High,Active Low",
										"Asynchronous,Synchronous,Active High,Active Low"
								)
						)
						.append("| Graph | Name: Origin | Global | Local | Asynchronous | Synchronous | Active&nbsp;High | Active&nbsp;Low | Clock&nbsp;Domain(s) |")
						.append("Number of flip-flops<br>using this reset domain |")
						.append(" Number of instances<br>using this reset domain |")
						.append("\n")
						.append("| :---: | --- | :---: | :---: | :---: | :---: | :---: | :---: | :--- | ---: | ---: |")
						.append("\n");


		// The first cell is a graph preview highlighting only this domain.
		data.append("|").append(resetHierarchyGraphPreview(domain)).append("|");

		// Name Column
		if (originLocations.size() > 1) {
			data.append("**Complex:** ");
		}
		// The linked domain name is shown only when a location exists; the origin lines below are
		// appended either way.
		if (domain.location() != null) {
			data.append("**").append(domain.location().markdown(domain.name())).append("**");
		}

		// Keys are sorted so the origin lines come out in a stable order, whatever order the map
		// iterates in.
		for (String key : originLocations.keySet().stream().sorted().toList()) {
			// Each origin label drops " origin", and anything from "Port:" onward is cut down to
			// just "Port". For example, "Port: rst_n origin" becomes "Port: rst_n" and then
			// "Port".
			data
					.append("<br>&nbsp;&nbsp;-&nbsp;")
					.append("**").append(key).append("**")
					.append(": ")
					.append(
							originLocations
									.get(key)
									.markdownWithLocationDisplay(
											config(),
											originLocations.get(key).message().replace(" origin", "").replaceAll("Port:.+", "Port")
									)
					);
		}


		data
				// Global column
				.append("|").append(asCheckmark(domain.global()))

				// Local column
				.append("|").append(asCheckmark(domain.local()))

				// Asynchronous column
				.append("|").append(asCheckmark(domain.asynchronous()))

				// Synchronous column
				.append("|").append(asCheckmark(domain.synchronous()))

				// Active High column
				.append("|").append(asCheckmark(domain.activeHigh()))

				// Active Low column
				.append("|").append(asCheckmark(domain.activeLow()))

				// Clock Domain column
				.append("|").append(clockDomains(domain))

				// Flip-Flop Usage column
				.append("|**").append(domain.flipFlops()).append("**/").append(Math.round(100. * domain.flipFlops() / domain.percentageFlipFlops())).append(" (").append(String.format("%.02f", domain.percentageFlipFlops())).append("%)").append("|")

				// Instance Usage column
				.append("**").append(domain.modules()).append("**/").append(designHierarchy.numberOfInstances()).append("|")

				.append("\n")
				.append("\n\n")

				.append(instancesUsingResetDomain(domain))

				.append("\n\n")
				.append("## Flip-flops using this reset domain").append("\n\n")
				.append(help("Note that there could be fewer source code locations than the number of flip-flops because several flip-flops can be inferred from the same piece of code.")).append("\n\n")
				.append("**Count: ").append(domain.flipFlops()).append("**\n\n")
				.append("### Asynchronous usage\n\n")
				.append("**Count: ").append(domain.asynchronousFFs().size()).append("**\n\n");

		// Each of the four usage sections always shows its count, but adds a location table only
		// when its list is non-empty.
		if (domain.asynchronousFFs().size() > 0) {
			data
					.append("| Location |\n")
					.append("| --- |\n")
					.append(toLocationMarkdown(domain.asynchronousFFs()));
		}

		data
				.append("\n\n")
				.append("### Synchronous usage\n\n")
				.append("**Count: ").append(domain.synchronousFFs().size()).append("**\n\n");

		if (domain.synchronousFFs().size() > 0) {
			data
					.append("| Location |\n")
					.append("| --- |\n")
					.append(toLocationMarkdown(domain.synchronousFFs()));
		}

		data
				.append("\n\n")
				.append("### Active-high usage\n\n")
				.append("**Count: ").append(domain.activeHighFFs().size()).append("**\n\n");

		if (domain.activeHighFFs().size() > 0) {
			data
					.append("| Location |\n")
					.append("| --- |\n")
					.append(toLocationMarkdown(domain.activeHighFFs()));
		}

		data
				.append("\n\n")
				.append("### Active-low usage\n\n")
				.append("**Count: ").append(domain.activeLowFFs().size()).append("**\n\n");

		if (domain.activeLowFFs().size() > 0) {
			data
					.append("| Location |\n")
					.append("| --- |\n")
					.append(toLocationMarkdown(domain.activeLowFFs()));
		}

		// Written into the directory created in generate(), under the same index that the main
		// tables link to with an .html extension.
		writeMainReport(data.toString(), "reset_domains/reset_domain_" + idIndex + ".md");

	}

	private void generateResetHierarchyGraph() {
		// The graph is rooted at the top design instance and receives only the global reset
		// domains; it is written under "reset_hierarchy", the name the preview and link helpers
		// point at.
		var graph = new ResetHierarchyGraph(new InstanceForResetHierarchyGraph(designHierarchy.top(), resetDomains.globalResetDomains()));
		writeGraph(graph, "reset_hierarchy");
	}

	/**
	 * Appends one row per domain and numbers the Details links from idIndex in list order. The
	 * caller passes the offset so that ids keep running across the four lists. An empty list
	 * yields an empty string.
	 */
	private String resetDomainsAsMarkDown(List<YosysResetDomain> domains, int idIndex) {
		final StringBuilder data = new StringBuilder();
		int index = idIndex;

		for (var domain : domains) {

			data.append("|");

			// Name Column
			var originLocations = this.clockAndResetDomainUtils.originLocationsAsMap(domain);
			// Same origin formatting as the detail page, so both pages label a domain identically.
			if (originLocations.size() > 1) {
				data.append("**Complex:** ");
			}
			if (domain.location() != null) {
				data.append("**").append(domain.location().markdown(domain.name())).append("**");
			}
			for (String key : originLocations.keySet().stream().sorted().toList()) {
				data
						.append("<br>&nbsp;&nbsp;-&nbsp;")
						.append("**").append(key).append("**")
						.append(": ")
						.append(
								originLocations
										.get(key)
										.markdownWithLocationDisplay(
												config(),
												originLocations.get(key).message().replace(" origin", "").replaceAll("Port:.+", "Port")
										)
						);
			}

			// The cells after the name must stay in header order: the four flags, the clock
			// domains, the graph link, then the details link.
			data.append("|")
					// Asynchronous column
					.append(asCheckmark(domain.asynchronous())).append("|")

					// Synchronous column
					.append(asCheckmark(domain.synchronous())).append("|")

					// Active High column
					.append(asCheckmark(domain.activeHigh())).append("|")

					// Active Low column
					.append(asCheckmark(domain.activeLow())).append("|")

					// Clock Domain column
					.append(clockDomains(domain))
					.append("|")

					// Graph column
					.append(resetHierarchyGraphLink(domain))
					.append("|")

					// Detail Column
					.append(linkToDetails("View Reset Domain Details", "reset_domains/reset_domain_" + index + ".html"))
					.append("|\n");

			// Advances once per row, so the Nth domain in the list links to
			// reset_domain_(idIndex+N-1).html.
			index++;
		}

		return data.toString();
	}

	private String instancesUsingResetDomain(YosysResetDomain domain) {
		// Each usage category becomes a set of rendered instantiation paths, so instances are
		// matched across categories by their Markdown text.
		final Set<String> asynchronousActiveHigh = domain
				.usedInInstancesAsynchronousActiveHigh()
				.stream()
				.map(YosysScopes::instantiationPathAsMarkdown)
				.collect(Collectors.toSet());

		final Set<String> asynchronousActiveLow = domain
				.usedInInstancesAsynchronousActiveLow()
				.stream()
				.map(YosysScopes::instantiationPathAsMarkdown)
				.collect(Collectors.toSet());

		final Set<String> synchronousActiveHigh = domain
				.usedInInstancesSynchronousActiveHigh()
				.stream()
				.map(YosysScopes::instantiationPathAsMarkdown)
				.collect(Collectors.toSet());

		final Set<String> synchronousActiveLow = domain
				.usedInInstancesSynchronousActiveLow()
				.stream()
				.map(YosysScopes::instantiationPathAsMarkdown)
				.collect(Collectors.toSet());

		// The union removes instances that appear in several categories, so the count is the
		// number of distinct paths.
		final Set<String> all = new HashSet<>();
		all.addAll(asynchronousActiveHigh);
		all.addAll(asynchronousActiveLow);
		all.addAll(synchronousActiveHigh);
		all.addAll(synchronousActiveLow);

		// Sorted so the rows come out in a deterministic order.
		final List<String> sortedInstances = all.stream().sorted().toList();

		final StringBuilder markdown =
				new StringBuilder()
						.append("## Instances using this reset domain").append("\n\n")
						.append("**Count: ").append(all.size()).append("**\n\n")
						.append(staticColumns(
								"Asynchronous,Synchronous,Active High,Active Low",
								"Asynchronous,Synchronous,Active High,Active Low"
						))
						.append("| Instance | Asynchronous | Synchronous | Active&nbsp;High | Active&nbsp;Low").append("\n")
						.append("| --- | :---: | :---: | :---: | :---: |").append("\n");

		// Flags are derived from membership. An instance in asynchronousActiveHigh and
		// synchronousActiveLow gets all four checks; one only in synchronousActiveHigh gets
		// Synchronous and Active High.
		for (String instance : sortedInstances) {
			markdown.
					// Instance column
					append("|").append(instance)

					// Asynchronous column
					.append("|").append(asCheckmark(asynchronousActiveHigh.contains(instance) || asynchronousActiveLow.contains(instance)))

					// Synchronous column
					.append("|").append(asCheckmark(synchronousActiveHigh.contains(instance) || synchronousActiveLow.contains(instance)))

					// Active High column
					.append("|").append(asCheckmark(asynchronousActiveHigh.contains(instance) || synchronousActiveHigh.contains(instance)))

					// Active Low column
					.append("|").append(asCheckmark(asynchronousActiveLow.contains(instance) || synchronousActiveLow.contains(instance)))

					.append("|")

					.append("\n");
		}

		return markdown.toString();

	}

	private String clockDomains(YosysResetDomain domain) {
		final StringBuilder clockDomains = new StringBuilder();
		// Only flip-flop origins with a non-null clock-domain usage contribute; other origins add
		// nothing, so the cell can be empty.
		for (var origin : domain.origins()) {
			if (origin instanceof YosysResetClockDomainOriginAsFlipFlop ffOrigin) {
				if (ffOrigin.flipFlop().clockDomainUsage() != null) {
					final YosysClockDomain clockDomain = ffOrigin.flipFlop().clockDomainUsage().clockDomain();
					final String direction = ffOrigin.flipFlop().clockDomainUsage().direction().value();
					// Each entry ends with <br>, so several clock domains stack inside one table
					// cell.
					clockDomains.append("-&nbsp;").append(clockDomain.location().markdown(clockDomain.name())).append(" (").append(direction).append(")<br>");
				}
			}
		}
		return clockDomains.toString();
	}

	private String resetHierarchyGraphPreview(YosysResetDomain domain) {
		// Highlights this domain by name, while the main page's preview highlights "all".
		return graphPreview(
				"Open Reset Hierarchy Graph",
				"reset_hierarchy",
				"280px",
				"160px",
				graphQueryParam("highlight", domain.name())
		);
	}

	private String resetHierarchyGraphLink(YosysResetDomain domain) {
		// Same graph and highlight as the preview, but as a plain link that fits a table cell.
		return linkToGraph(
				"Open Reset Hierarchy Graph",
				"reset_hierarchy",
				graphQueryParam("highlight", domain.name())
		);
	}

}
