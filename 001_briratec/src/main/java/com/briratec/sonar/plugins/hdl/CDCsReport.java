/*
 * Builds the clock domain crossing report from a CDCs collection: a main markdown page, one child
 * page per group of crossings, logic circuit and topology graphs, and a JSON array of code lenses.
 * generate runs these steps over one map from group key to crossings, taken once so every step
 * sees the same grouping. Group pages are numbered by walking the sorted keys from 1, and the main
 * summary walks them the same way, which is how its links, previews and file names line up. File
 * writing, directories and graph or button helpers are inherited from Report.
 */
package com.briratec.sonar.plugins.hdl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.briratec.sonar.plugins.hdl.clock.CDCs;
import com.briratec.sonar.plugins.hdl.graph.logiccircuit.CDCLogicCircuitGraph;
import com.briratec.sonar.plugins.hdl.graph.topology.CDCTopologyGraph;
import com.briratec.sonar.plugins.hdl.graph.topology.TopologyGraphData;
import com.briratec.yosys.objects.YosysCDC;
import com.briratec.yosys.objects.YosysLocation;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.sonar.api.config.Configuration;

public class CDCsReport extends Report {
    /**
     * Source of the crossings and their grouping; it also supplies dcUtils, which renders signal
     * usage in the detail tables.
     */
    private final CDCs cdcs;

    public CDCsReport(CDCs cdcs, Configuration config) {
        super(config);
        this.cdcs = cdcs;
    }

    @Override
    public String fileName() {
        return "clock_domain_crossings.md";
    }

    @Override
    public String title() {
        return "Clock Domain Crossings (CDC)";
    }

    @Override
    public String summary() {
        return "CDCs: %d".formatted(cdcs.size());
    }

    @Override
    public void generate() {
        // Built once and handed to every step, so the sorted-key numbering is computed over the
        // same keys each time.
        Map<String, List<YosysCDC>> cdcsAsMap = cdcs.asMap();
        generateMainReport(cdcsAsMap);
        generateDetailedReports(cdcsAsMap);
        generateLogicCircuitGraphs();
        generateTopologyGraph(cdcsAsMap);
        generateCodeLenses(cdcsAsMap);
    }

    private void generateMainReport(Map<String, List<YosysCDC>> cdcsAsMap) {
        var data = new StringBuilder()
                .append("# ").append(title()).append("\n\n")
                .append("Count: **").append(cdcs.size()).append("**\n\n");
        // With no crossings, the page holds only the title and a zero count, and no topology graph
        // is written either, so there would be nothing for a preview to open.
        if (cdcs.size() > 0) {
            data.append(graphPreview("Open CDC Topology Graph", "cdcs/cdc_topology", "800px", "500px"))
                    .append("\n\n")
                    .append(allCdcsSummary(cdcsAsMap));
        }
        writeMainReport(data.toString(), fileName());
    }

    private void generateDetailedReports(Map<String, List<YosysCDC>> cdcsAsMap) {
        // Creates the reports subfolder before any child page is written; mkdirs does nothing if
        // the folder already exists.
        new File(reportsDir() + File.separator + "cdcs").mkdirs();
        // Numbering starts at 1 and follows sorted key order, matching allCdcsSummary, so group i
        // lands in cdcs/cdcs_i.md and is linked from the main table as cdcs/cdcs_i.html.
        int i = 0;
        for (var key : cdcsAsMap.keySet().stream().sorted().toList()) {
            i++;
            var data = new StringBuilder();
            // Keys join the origin and target domains with a semicolon, shown here as an arrow: a
            // key 'clkA;clkB' becomes the heading 'clkA => clkB'.
            data.append("# ").append(key.replace(";", " => ")).append("\n\n")
                    .append(cdcSummary(i, cdcsAsMap.get(key))).append("\n\n")
                    .append("## CDCs").append("\n\n")
                    .append("\n\n### Summary\n\n")
                    .append(staticColumns("Generate Graph", "Generate Graph"))
                    .append("|<span class=\"linty-generate-graph-heading\">Generate Graph</span>|ID|Origin Signal|Target Signal|Details|\n|:---:|---:|---|---|:---:|\n");
            // One summary row per crossing. Joining names with a backtick-comma-backtick separator
            // and wrapping the result puts each name in its own code span, so names a and b give
            // `a`, `b`.
            for (YosysCDC cdc : cdcsAsMap.get(key)) {
                data.append("|")
                        .append(generateGraph(cdc))
                        .append("|")
                        .append(cdc.id())
                        .append("|")
                        .append("`")
                        .append(String.join("`, `", cdc.origin().qPublicNames()))
                        .append("`")
                        .append("|")
                        .append("`")
                        .append(String.join("`, `", cdc.target().qPublicNames()))
                        .append("`")
                        .append("|")
                        .append(linkToDetails("View CDC Details", "#cdc-" + cdc.id()))
                        .append("|\n");
            }
            // Detail sections follow the table in the same list order, and each row's details link
            // points at an anchor built from that crossing's id.
            cdcsAsMap.get(key).forEach(cdc -> data.append(getCdcDetails(cdc)));
            writeChildReport(data.toString(), "cdcs/cdcs_" + i + ".md");
        }
    }

    private String generateGraph(YosysCDC cdc) {
        // The button selects the origin and target flip-flop cells; the same crossingSelection
        // commands also feed the code lenses.
        return generateCustomGraphButton("CDC #" + cdc.id(), true, crossingSelection("cdc", cdc.origin().cell().name(), cdc.target().cell().name()));
    }

    private String getCdcDetails(YosysCDC cdc) {
        String header = "|<span class=\"linty-generate-graph-heading\">Generate Graph</span>|Signal|Clock Domain|Flip-flop|\n|:---:|---|---|---|\n";
        var data = new StringBuilder()
                .append("### CDC #").append(cdc.id()).append("\n\n")
                .append("#### Origin Flip-flop\n\n")
                .append(staticColumns("Generate Graph", "Generate Graph"))
                .append(header)
                .append("|").append(generateGraph(cdc)).append("|");
        // Formatted as the domain name plus the usage direction in parentheses, and used as the
        // link text for the domain's source location.
        String originClockDomainDisplay = cdc.origin().clockDomainUsage().clockDomain().name() + " (" + cdc.origin().clockDomainUsage().direction().value() + ")";
        data.append("Signal: `").append(String.join("`, `", cdc.origin().qPublicNames())).append("`")
                .append("<br>Usage:<br>- ")
                .append(cdcs.dcUtils().signalsToMarkdown(cdc.origin()))
                .append("|")
                .append(cdc.origin().clockDomainUsage().clockDomain().location().markdown(originClockDomainDisplay)) // Clock domain location
                .append("|")
                .append(cdc.origin().cell().scopes() != null ? cdc.origin().cell().scopes().instantiationPathAsMarkdown() : "") // Scopes
                .append(" > ")
                .append(cdc.origin().cell().location().markdown()) // FF location
                .append("|\n\n\n")
                .append("#### Target Flip-flop\n\n")
                .append(staticColumns("Generate Graph", "Generate Graph"))
                .append(header)
                .append("|").append(generateGraph(cdc)).append("|");
        String targetClockDomainDisplay = cdc.target().clockDomainUsage().clockDomain().name() + " (" + cdc.target().clockDomainUsage().direction().value() + ")";
        data.append("Signal: `").append(String.join("`, `", cdc.target().qPublicNames())).append("`")
                .append("<br>Usage:<br>- ")
                .append(cdcs.dcUtils().signalsToMarkdown(cdc.target()))
                .append("|")
                .append(cdc.target().clockDomainUsage().clockDomain().location().markdown(targetClockDomainDisplay))
                .append("|")
                .append(cdc.target().cell().scopes() != null ? cdc.target().cell().scopes().instantiationPathAsMarkdown() : "")
                .append(" > ")
                .append(cdc.target().cell().location().markdown())
                .append("|\n");
        return data.toString();
    }

    private String allCdcsSummary(Map<String, List<YosysCDC>> cdcsAsMap) {
        var data = new StringBuilder();
        data.append(staticColumns(null, "Number of CDCs"))
                .append("|Graph|Origin Clock Domain|Target Clock Domain|Number of CDCs|Details|\n|:---:|---|---|---:|:---:|\n");
        int i = 0;
        for (var key : cdcsAsMap.keySet().stream().sorted().toList()) {
            i++;
            // The first crossing stands in for the whole group, because the clock domains shown
            // come from it. This relies on every group list holding at least one entry; otherwise
            // get(0) throws.
            var cdc = cdcsAsMap.get(key).get(0);
            data.append("|")
                    .append(graphPreviewOrButton("Open CDCs Graph", "cdcs/cdcs_" + i, "280px", "160px"))
                    .append("|")
                    .append(cdc.origin().clockDomainUsage().clockDomain().location().markdown(cdc.fullOriginClockDomain()))
                    .append("|")
                    .append(cdc.target().clockDomainUsage().clockDomain().location().markdown(cdc.fullTargetClockDomain()))
                    .append("|")
                    .append(cdcsAsMap.get(key).size())
                    .append("|")
                    .append(linkToDetails("View CDCs Details", "cdcs/cdcs_" + i + ".html"))
                    .append("|\n");
        }
        return data.toString();
    }

    /**
     * Single-row version of the main summary for one group's page. The parameter shadows the cdcs
     * field, so size() here counts only this group.
     */
    private String cdcSummary(int i, List<YosysCDC> cdcs) {
        var data = new StringBuilder();
        data.append(staticColumns(null, "Number of CDCs"))
                .append("|Graph|Origin Clock Domain|Target Clock Domain|Number of CDCs|\n|:---:|---|---|---:|\n");
        var firstCdc = cdcs.get(0);
        data.append("|")
                .append(graphPreviewOrButton("Open CDC Graph", "cdcs/cdcs_" + i, "280px", "160px"))
                .append("|")
                .append(firstCdc.origin().clockDomainUsage().clockDomain().location().markdown(firstCdc.fullOriginClockDomain()))
                .append("|")
                .append(firstCdc.target().clockDomainUsage().clockDomain().location().markdown(firstCdc.fullTargetClockDomain()))
                .append("|")
                .append(cdcs.size())
                .append("|\n");
        return data.toString();
    }

    private void generateLogicCircuitGraphs() {
        // Logic circuit graphs come from JSON files already present in the bug finder work
        // directory; if that folder is missing, nothing is written.
        Path bugFinderGraphPath = Path.of(bugfinderWorkDir() + File.separator + "cdcs");
        if (bugFinderGraphPath.toFile().exists()) {
            // listFiles returns null when the path is not a directory or cannot be read, so the
            // method stops here instead of failing in the stream below.
            if (bugFinderGraphPath.toFile().listFiles() == null) return;
            var cdcsDirectory = new File(graphsDir() + File.separator + "cdcs");
            cdcsDirectory.mkdirs();
            // Only files named cdcs_*.json become graphs. Dropping the five-character '.json'
            // suffix gives the graph name, so 'cdcs_2.json' becomes 'cdcs_2' in the cdcs graph
            // folder.
            for (var file : Arrays.stream(bugFinderGraphPath.toFile().listFiles()).filter(f -> f.getName().startsWith("cdcs_") && f.getName().endsWith(".json")).toList()) {
                writeGraph(new CDCLogicCircuitGraph(file, "CDC"), file.getName().substring(0, file.getName().length() - 5), "cdcs");
            }
        }
    }

    private void generateTopologyGraph(Map<String, List<YosysCDC>> cdcsAsMap) {
        // No groups means no topology graph, which matches the main report, where the preview
        // appears only when crossings exist.
        if (cdcsAsMap.isEmpty()) return;
        new File(graphsDir() + File.separator + "cdcs").mkdirs();
        // Nodes and edges come from each crossing's origin and target, labelled with the full
        // domain names; the 'cdcs/cdcs_' prefix is the same one used for the numbered group pages
        // and graphs.
        writeGraph(new CDCTopologyGraph(TopologyGraphData.from(cdcsAsMap, YosysCDC::origin, YosysCDC::target, YosysCDC::fullOriginClockDomain, YosysCDC::fullTargetClockDomain, "cdcs/cdcs_")), "cdc_topology", "cdcs");
    }

    private void generateCodeLenses(Map<String, List<YosysCDC>> cdcsAsMap) {
        // Groups are flattened, so lenses follow map value order rather than the sorted numbering
        // used for pages; an empty map writes an empty array.
        List<YosysCDC> cdcs = cdcsAsMap.values().stream().flatMap(Collection::stream).toList();
        var codeLenses = new JsonArray();
        Gson gson = new GsonBuilder().create();
        cdcs.stream().forEach(cdc -> {
            var codeLens = new JsonObject();
            codeLens.add("name", gson.toJsonTree("CDC #" + cdc.id()));
            codeLens.add("mode", gson.toJsonTree("custom"));
            codeLens.add("colorizeClockDomains", gson.toJsonTree(true));

            var commands = new JsonArray();
            for (var command : crossingSelection("cdc", cdc.origin().cell().name(), cdc.target().cell().name())) {
                commands.add(command);
            }
            codeLens.add("commands", commands);

            var locations = new JsonArray();
            // Locations are optional, so a lens holds zero, one or two entries depending on which
            // flip-flops have a source location.
            if (cdc.origin().location() != null) {
                var originFlipFlopLocation = new JsonObject();
                YosysLocation location = cdc.origin().location();
                // Each entry records the file path after sanitizeFilePath, plus the begin and end
                // line and column.
                originFlipFlopLocation.add("filePath", gson.toJsonTree(sanitizeFilePath(location.file().getAbsolutePath())));
                originFlipFlopLocation.add("startLine", gson.toJsonTree(location.beginLine()));
                originFlipFlopLocation.add("startColumn", gson.toJsonTree(location.beginColumn()));
                originFlipFlopLocation.add("endLine", gson.toJsonTree(location.endLine()));
                originFlipFlopLocation.add("endColumn", gson.toJsonTree(location.endColumn()));
                locations.add(originFlipFlopLocation);
            }
            if (cdc.target().location() != null) {
                var targetFlipFlopLocation = new JsonObject();
                YosysLocation location = cdc.target().location();
                targetFlipFlopLocation.add("filePath", gson.toJsonTree(sanitizeFilePath(location.file().getAbsolutePath())));
                targetFlipFlopLocation.add("startLine", gson.toJsonTree(location.beginLine()));
                targetFlipFlopLocation.add("startColumn", gson.toJsonTree(location.beginColumn()));
                targetFlipFlopLocation.add("endLine", gson.toJsonTree(location.endLine()));
                targetFlipFlopLocation.add("endColumn", gson.toJsonTree(location.endColumn()));
                locations.add(targetFlipFlopLocation);
            }
            codeLens.add("locations", locations);

            codeLenses.add(codeLens);
        });
        writeCodeLenses(codeLenses, "cdcs");
    }
}
