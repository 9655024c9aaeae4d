/*
 * Builds the clock-domain report: a main markdown page listing each clock domain with its origins,
 * edge usage and links, one detail page per domain, and a single clock hierarchy graph. generate()
 * writes the main page first, creates the clock_domains subdirectory, then writes the detail pages
 * and finally the graph. Main-table rows and detail pages are both numbered by 1-based position in
 * clockDomains.clockDomains(), so the Details link in row N points at the page written for the Nth
 * domain. Origin locations for every domain come from one ClockAndResetAndEnableDomainUtils built
 * in the constructor.
 */
package com.briratec.sonar.plugins.hdl;

import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.clock.graph.ClockHierarchyGraph;
import com.briratec.sonar.plugins.hdl.clock.graph.InstanceForClockHierarchyGraph;
import com.briratec.sonar.plugins.hdl.designhierarchy.DesignHierarchy;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.logiccircuit.ClockAndResetAndEnableDomainUtils;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysClockManagementModule;
import com.briratec.yosys.objects.YosysScopes;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.api.config.Configuration;

public class ClockDomainsReport extends Report {

    private final ClockDomains clockDomains;
    private final DesignHierarchy designHierarchy;
    private final CanonicalFiles filesToAnalyze;
    private final ClockAndResetAndEnableDomainUtils clockAndResetDomainUtils;
    /**
     * Taken once from the clock domains at construction and may be null; the CMM section then
     * reports that none was identified.
     */
    private final @Nullable YosysClockManagementModule cmm;

    public ClockDomainsReport(ClockDomains clockDomains, DesignHierarchy designHierarchy, CanonicalFiles filesToAnalyze,
            HdlIssueLocation topModuleLocation, Configuration config) {
        super(config);
        this.clockDomains = clockDomains;
        this.designHierarchy = designHierarchy;
        this.filesToAnalyze = filesToAnalyze;
        this.cmm = clockDomains.clockManagementModule();
        // Built once and shared by the main table and every detail page, so both resolve origin
        // locations the same way.
        this.clockAndResetDomainUtils = new ClockAndResetAndEnableDomainUtils(filesToAnalyze, topModuleLocation, config);
    }

    @Override
    public String fileName() {
        return "clock_domains.md";
    }

    @Override
    public String title() {
        return "Clock Domains";
    }

    @Override
    public String summary() {
        // Uses the same clockDomains.size() value that the main page prints as its Count line.
        return "Clock domains: " + clockDomains.size();
    }

    @Override
    public void generate() {
        generateMainReport();
        // Detail pages are named under clock_domains/, so this directory is created before
        // generateDetailedReports runs; mkdirs has no effect if the directory already exists.
        new File(reportsDir() + File.separator + "clock_domains").mkdirs();
        generateDetailedReports();
        generateClockHierarchyGraph();
    }

    private void generateMainReport() {
        StringBuilder data = new StringBuilder()
            .append("# ").append(title()).append("\n\n")
            .append("## ").append(title()).append("\n\n")
            .append(help("A clock domain used for both rising and falling edges is counted as two separate clock domains."))
            .append("\n\n")
            .append("Count: **").append(clockDomains.size()).append("**\n\n")
            .append(graphPreview("Open Clock Hierarchy Graph", "clock_hierarchy", "280px", "160px",
                graphQueryParam("highlight", "all")))
            .append("\n\n");
        // With no domains, the table header is left out and the page shows only the count and the
        // graph preview.
        if (clockDomains.size() > 0) {
            data.append(staticColumns("Rising,Falling", "Rising,Falling"))
                .append("| Name: Origin | Rising | Falling | Graph | Details |\n")
                .append("| --- | :---: | :---: | :---: | :---: |\n")
                .append(clockDomainsAsMarkDown(clockDomains.clockDomains()));
        }
        data.append("\n\n")
            .append("## Clock Management Module (CMM)\n\n")
            .append(help("All clocks should be generated within a unique clock management module (CMM). A dedicated CMM brings a " +
                "lot in terms of reuse and portability. Because all vendor-specific clock elements are generated within the same module, " +
                "it is easier to replace this module to target other FPGAs."))
            .append("\n\n");
        // The module is named only when one was found and isCmm confirms it against the analyzed
        // files; otherwise the section reads "None identified."
        if (cmm != null && cmm.isCmm(filesToAnalyze)) {
            data.append("**").append(cmm.moduleLocation().markdown(cmm.moduleName())).append("** instantiated as **")
                .append(cmm.instanceLocation().markdown(cmm.instanceName())).append("**");
        } else {
            data.append("None identified.");
        }

        writeMainReport(data.toString(), fileName());
    }

    private void generateClockHierarchyGraph() {
        // The graph is rooted at the design's top instance and receives the full domain list; the
        // name "clock_hierarchy" is what the previews and links refer to with their highlight
        // parameter.
        writeGraph(new ClockHierarchyGraph(new InstanceForClockHierarchyGraph(designHierarchy.top(), clockDomains.clockDomains())), "clock_hierarchy");
    }

    private String clockDomainsAsMarkDown(List<YosysClockDomain> clockDomains) {
        StringBuilder data = new StringBuilder();
        // The index is 1-based and must advance in the same list order as generateDetailedReports,
        // or the Details links would point at the wrong pages.
        int index = 1;
        for (YosysClockDomain domain : clockDomains) {
            data.append("|");
            Map<String, HdlIssueLocation> originLocations = clockAndResetDomainUtils.originLocationsAsMap(domain);
            // A domain with more than one origin is flagged as complex before its name.
            if (originLocations.size() > 1) {
                data.append("**Complex:** ");
            }
            if (domain.location() != null) {
                data.append("**").append(domain.location() != null ? domain.location().markdown(domain.name()) : "").append("**");
            }
            // Sorting the keys makes the origin order independent of the map's iteration order.
            for (String key : originLocations.keySet().stream().sorted().toList()) {
                // The origin message is shortened by dropping " origin" and collapsing everything
                // from "Port:" to the end into "Port", e.g. "Port: clk_in origin" becomes "Port:
                // clk_in" and then "Port".
                data.append("<br>&nbsp;&nbsp;-&nbsp;").append("**")
                    .append(key).append("**: ")
                    .append(originLocations.get(key).markdownWithLocationDisplay(config(),
                        originLocations.get(key).message().replace(" origin", "")
                            .replaceAll("Port:.+", "Port")));
            }
            // The graph link highlights this domain by name, and the details link uses the current
            // index.
            data.append("|").append(asCheckmark(domain.rising()))
                .append("|").append(asCheckmark(domain.falling()))
                .append("|").append(clockHierarchyGraphLink(domain))
                .append("|")
                .append(linkToDetails("View Clock Domain Details", "clock_domains/clock_domain_" + index + ".html"))
                .append("|\n");
            index++;
        }
        return data.toString();
    }

    private void generateDetailedReports() {
        // Numbering starts at 1 in the same order as clockDomainsAsMarkDown, so page N matches row
        // N.
        int idIndex = 1;
        for (YosysClockDomain domain : clockDomains.clockDomains()) {
            generateDetailedReport(domain, idIndex);
            idIndex++;
        }
    }

    private void generateDetailedReport(YosysClockDomain domain, int idIndex) {
        Map<String, HdlIssueLocation> originLocations = clockAndResetDomainUtils.originLocationsAsMap(domain);
        StringBuilder data = new StringBuilder()
            .append("# Clock Domain Details\n\n")
            .append("## Summary\n\n")
            .append(staticColumns("Rising,Falling", "Rising,Falling"))
            .append("| Graph | Name: Origin | Rising | Falling | Number of flip-flops<br>using this clock domain | Number of instances<br>using this clock domain |\n")
            .append("| :---: | --- | :---: | :---: | ---: | ---: |\n");
        // The preview opens the shared hierarchy graph with this domain highlighted.
        data.append("|").append(clockHierarchyGraphPreview(domain)).append("|");
        if (originLocations.size() > 1) {
            data.append("**Complex:** ");
        }
        if (domain.location() != null) {
            data.append("**").append(domain.location() != null ? domain.location().markdown(domain.name()) : "").append("**");
        }
        for (String key : originLocations.keySet().stream().sorted().toList()) {
            data.append("<br>&nbsp;&nbsp;-&nbsp;").append("**")
            .append(key).append("**: ")
            .append(originLocations.get(key).markdownWithLocationDisplay(config(),
                originLocations.get(key).message().replace(" origin", "")
                    .replaceAll("Port:.+", "Port")));
        }
        data.append("|").append(asCheckmark(domain.rising()))
            .append("|").append(asCheckmark(domain.falling()))
            .append("|").append("**").append(domain.flipFlops()).append("**/")
                .append(Math.round(100.0 * domain.flipFlops() / domain.percentageFlipFlops()))
                .append(" (").append(String.format("%.02f", domain.percentageFlipFlops())).append("%)").append("|")
            .append("**").append(domain.modules()).append("**/").append(designHierarchy.numberOfInstances())
            .append("|\n")
            .append("\n\n")
            .append(instancesUsingClockDomain(domain)).append("\n\n")
            .append("## Flip-flops using this clock domain\n\n")
            .append(help("Note that there could be fewer source code locations than the number of flip-flops because several " +
                "flip-flops can be inferred from the same piece of code."))
            .append("\n\n")
            .append("**Count: ").append(domain.flipFlops()).append("**\n\n")
            .append("### Rising-edge usage\n\n")
            .append("**Count: ").append(domain.risingFFs().size()).append("**\n\n");
        // Each edge's count is always printed, but its location table appears only when that edge
        // has flip-flops.
        if (domain.risingFFs().size() > 0) {
            data.append("|Location|\n")
                .append("| --- |\n")
                .append(toLocationMarkdown(domain.risingFFs()));
        }
        data.append("\n\n")
            .append("### Falling-edge usage\n\n")
            .append("**Count: ").append(domain.fallingFFs().size()).append("**\n\n");
        if (domain.fallingFFs().size() > 0) {
            data.append("|Location|\n")
                .append("| --- |\n")
                .append(toLocationMarkdown(domain.fallingFFs()));
        }
        // The page name uses the same index as the main table's details link.
        writeMainReport(data.toString(), "clock_domains/clock_domain_" + idIndex + ".md");
    }

    private String instancesUsingClockDomain(YosysClockDomain domain) {
        // Instances are turned into markdown paths before they are collected, so the sets compare
        // rendered strings and an instance reached on both edges becomes one row.
        Set<String> rising = domain.usedInInstancesRising().stream()
            .map(YosysScopes::instantiationPathAsMarkdown)
            .collect(Collectors.toSet());
        Set<String> falling = domain.usedInInstancesFalling().stream()
            .map(YosysScopes::instantiationPathAsMarkdown)
            .collect(Collectors.toSet());

        Set<String> all = new HashSet<>();
        all.addAll(rising);
        all.addAll(falling);
        // Sorting gives a stable row order across runs.
        List<String> sortedInstances = all.stream().sorted().toList();

        // The count is the size of the union, so an instance using both edges is counted once.
        StringBuilder markdown = new StringBuilder()
            .append("## Instances using this clock domain\n\n")
            .append("**Count: ").append(all.size()).append("**\n\n")
            .append(staticColumns("Rising,Falling", "Rising,Falling"))
            .append("| Instance | Rising | Falling |\n")
            .append("| --- | :---: | :---: |\n");

        for (String instance : sortedInstances) {
            markdown.append("|").append(instance)
                .append("|").append(asCheckmark(rising.contains(instance)))
                .append("|").append(asCheckmark(falling.contains(instance)))
                .append("|\n");
        }

        return markdown.toString();
    }

    /**
     * Shows the embedded preview used on the detail page, unlike clockHierarchyGraphLink, which
     * shows a plain link in the main table; both highlight this domain by name.
     */
    private String clockHierarchyGraphPreview(YosysClockDomain domain) {
        return graphPreview("Open Clock Hierarchy Graph", "clock_hierarchy", "280px", "160px",
            graphQueryParam("highlight", domain.name()));
    }

    private String clockHierarchyGraphLink(YosysClockDomain domain) {
        return linkToGraph("Open Clock Hierarchy Graph", "clock_hierarchy",
            graphQueryParam("highlight", domain.name()));
    }
}
