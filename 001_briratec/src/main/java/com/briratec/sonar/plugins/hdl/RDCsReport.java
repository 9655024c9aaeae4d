/*
 * Builds the reset-domain-crossing section of the report from one grouping returned by
 * rdcs.asMap(). The outputs are a main markdown page with a topology preview and a per-group
 * summary table, and one child page per group. It also converts bugfinder graph JSON into
 * logic-circuit graphs and writes a topology graph and a code-lens JSON array. Group keys are
 * sorted and numbered from 1 in both generateDetailedReports and allRdcsSummary. That shared index
 * i ties each summary row, its detail page and its "rdcs/rdcs_i" graph together, so the two loops
 * must sort the same way.
 */
package com.briratec.sonar.plugins.hdl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.briratec.sonar.plugins.hdl.graph.logiccircuit.RDCLogicCircuitGraph;
import com.briratec.sonar.plugins.hdl.graph.topology.RDCTopologyGraph;
import com.briratec.sonar.plugins.hdl.graph.topology.TopologyGraphData;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.reset.RDCs;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysRDC;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.sonar.api.config.Configuration;

public class RDCsReport extends Report {

  private final RDCs rdcs;

  public RDCsReport(RDCs rdcs, Configuration config) {
    super(config);
    this.rdcs = rdcs;
  }

  @Override
  public String fileName() {
    return "reset_domain_crossings.md";
  }

  @Override
  public String title() {
    return "Reset Domain Crossings (RDC)";
  }

  @Override
  public String summary() {
    return "RDCs: " + rdcs.size();
  }

  @Override
  public void generate() {
    // The map is computed once and passed to every step, so all outputs see the same groups.
    Map<String, List<YosysRDC>> rdcsAsMap = rdcs.asMap();
    generateMainReport(rdcsAsMap);
    generateDetailedReports(rdcsAsMap);
    generateLogicCircuitGraphs();
    generateTopologyGraph(rdcsAsMap);
    generateCodeLenses(rdcsAsMap);
  }

  private void generateMainReport(Map<String, List<YosysRDC>> rdcsAsMap) {
    final StringBuilder data = new StringBuilder()
      .append("# ").append(title()).append("\n\n")
      .append("Count: **").append(rdcs.size()).append("**\n\n");

    // With no RDCs, the main page holds only the heading and the count.
    if (rdcs.size() > 0) {
      data.append(graphPreview("Open RDC Topology Graph", "rdcs/rdc_topology", "800px", "500px")).append("\n\n")
        .append(allRdcsSummary(rdcsAsMap));
    }
    writeMainReport(data.toString(), fileName());
  }

  private void generateDetailedReports(Map<String, List<YosysRDC>> rdcsAsMap) {
    new File(reportsDir() + File.separator + "rdcs").mkdirs();
    int i = 0;

    // Sorting fixes the numbering. For example, keys "b;c" and "a;b" give "a;b" the index 1 and
    // "b;c" the index 2, matching allRdcsSummary.
    for (String key : rdcsAsMap.keySet().stream().sorted().toList()) {
      i = i + 1;
      final StringBuilder data = new StringBuilder();
      // The ";" in the key is shown as " => ", so "clkA;clkB" becomes the heading "clkA => clkB".
      data.append("# ").append(key.replace(";", " => ")).append("\n\n")
        .append(RDCsReport.this.staticColumns(null, "Number of RDCs"))
        .append("|Graph|Number of RDCs|\n" +
          "|---|---|\n").append("|")
        .append(RDCsReport.this.graphPreviewOrButton("Open RDC Graph", "rdcs/rdcs_" + i, "280px", "160px"))
        .append("|")
        .append(rdcsAsMap.get(key).size())
        .append("|")
        .append("\n\n")
        .append(RDCsReport.this.staticColumns("Generate Graph", "Generate Graph"))
        .append("|<span class=\"linty-generate-graph-heading\">Generate Graph</span>|ID|Reset (source)|Flip-flop (destination)|\n|:---:|---|---|---|\n");
      for (YosysRDC rdc : rdcsAsMap.get(key)) {
        data.append("|").append(generateGraph(rdc)).append("|")
          .append(rdc.id()).append("|")
          .append("Clock domain: ").append(rdc.origin().clockDomainUsage().clockDomain().location().markdown(rdc.fullOriginClockDomain())).append("<br>")
          .append("<br>Reset: ");
        // When the reset has more than one origin, the reset is printed first, as its location
        // link or "Complex" if it has none. Each origin then follows on an indented line, in
        // sorted name order. With a single origin, only that origin's line is written.
        final Map<String, HdlIssueLocation> originLocations = rdcs.clockAndResetDomainUtils().originLocationsAsMap(rdc.reset());
        if (originLocations.size() > 1) {
          data.append(rdc.reset().location() != null ? rdc.reset().location().markdown(rdc.reset().name()) : "Complex");
        }
        for (String k : originLocations.keySet().stream().sorted().toList()) {
          if (originLocations.size() > 1) {
            data.append("<br>&nbsp;&nbsp;-&nbsp;");
          }
          // The label loses " origin" and anything from "Port:" onward collapses to "Port". For
          // example, "Port: rst_n origin" becomes "Port: rst_n" and then "Port".
          data.append(k).append(": ").append(originLocations.get(k).markdownWithLocationDisplay(config(), originLocations.get(k).message().replace(" origin", "").replaceAll("Port:.+", "Port")));
        }
        data.append("|").append("Clock domain: ").append(rdc.target().clockDomainUsage().clockDomain().location().markdown(rdc.fullTargetClockDomain())).append("<br><br>")
          .append("Flip-flop: ").append(rdc.target().cell().scopes() != null ? rdc.target().cell().scopes().instantiationPathAsMarkdown() : "").append(" > ")
          .append(rdc.target().cell().location().markdown())
          .append("|")
          .append("\n");
      }
      writeChildReport(data.toString(), "rdcs/rdcs_" + i + ".md");
    }
  }

  private String generateGraph(YosysRDC rdc) {
    // The button is labelled with the RDC id and carries the same crossingSelection commands as
    // that RDC's code lens.
    return RDCsReport.this.generateCustomGraphButton("RDC #" + rdc.id(), true, crossingSelection("rdc", rdc.origin().cell().name(), rdc.target().cell().name()));
  }

  private String allRdcsSummary(Map<String, List<YosysRDC>> rdcsAsMap) {
    final StringBuilder data = new StringBuilder();
    data.append(RDCsReport.this.staticColumns(null, "Number of RDCs"))
      .append(
        """
          |Graph|Reset (source)|Flip-flop (destination)|Number of RDCs|Details|
          |:---:|---|---|---:|:---:|
          """);
    int i = 0;
    for (String key : rdcsAsMap.keySet().stream().sorted().toList()) {
      i = i + 1;
      // The domain columns are taken from the first RDC of the group. An empty group would make
      // get(0) throw IndexOutOfBoundsException.
      final YosysRDC rdc = rdcsAsMap.get(key).get(0);
      data.append("|")
        .append(RDCsReport.this.graphPreviewOrButton("Open RDCs Graph", "rdcs/rdcs_" + i, "280px", "160px"))
        .append("|")
        .append(rdc.origin().clockDomainUsage().clockDomain().location().markdown(rdc.fullOriginClockDomain())).append("|")
        .append(rdc.target().clockDomainUsage().clockDomain().location().markdown(rdc.fullTargetClockDomain())).append("|")
        .append(rdcsAsMap.get(key).size())
        .append("|")
        .append(RDCsReport.this.linkToDetails("View RDCs Details", "rdcs/rdcs_" + i + ".html"))
        .append("|\n");
    }
    return data.toString();
  }

  private void generateLogicCircuitGraphs() {
    // Graph JSON is read from the rdcs folder of the bugfinder work directory. If that folder is
    // absent, no logic-circuit graphs are written.
    final Path bugFinderGraphPath = Path.of(bugfinderWorkDir() + File.separator + "rdcs");
    if (bugFinderGraphPath.toFile().exists()) {
      // listFiles returns null when the path is not a directory or cannot be read.
      if (bugFinderGraphPath.toFile().listFiles() == null) {
        return;
      }
      File rdcsDirectory = new File(graphsDir() + File.separator + "rdcs");
      rdcsDirectory.mkdirs();

      for (File file : Arrays.stream(bugFinderGraphPath.toFile().listFiles())
        .filter(f -> f.getName().startsWith("rdcs_") && f.getName().endsWith(".json"))
        .toList()
      ) {
        // The graph name drops the 5-character ".json" suffix, so "rdcs_3.json" is written as
        // "rdcs_3".
        writeGraph(new RDCLogicCircuitGraph(file, "RDC"),
          file.getName().substring(0, file.getName().length() - 5),
          "rdcs");
      }
    }
  }

  private void generateTopologyGraph(Map<String, List<YosysRDC>> rdcsAsMap) {
    // Without any RDC there is no topology graph, and the main page does not preview one either.
    if (rdcsAsMap.isEmpty()) {
      return;
    }

    new File(graphsDir() + File.separator + "rdcs").mkdirs();
    // Nodes come from each RDC's origin and target and their full clock-domain names, with the
    // same "rdcs/rdcs_" prefix that the detail pages use.
    writeGraph(new RDCTopologyGraph(TopologyGraphData.from(rdcsAsMap, YosysRDC::origin, YosysRDC::target, YosysRDC::fullOriginClockDomain, YosysRDC::fullTargetClockDomain, "rdcs/rdcs_")),
      "rdc_topology", "rdcs");
  }

  private void generateCodeLenses(Map<String, List<YosysRDC>> rdcsAsMap) {
    // All groups are flattened into one list, in the order of the map's values.
    final List<YosysRDC> rdcs = rdcsAsMap.values().stream().flatMap(Collection::stream).toList();

    final JsonArray codeLenses = new JsonArray();
    final Gson gson = new GsonBuilder().create();
    // Each RDC yields one code lens, holding its name, "custom" mode, the domain-colouring flag,
    // the selection commands and the target location.
    rdcs.stream().forEach(rdc -> {
      JsonObject codeLens = new JsonObject();
      codeLens.add("name", gson.toJsonTree("RDC #" + rdc.id()));
      codeLens.add("mode", gson.toJsonTree("custom"));
      codeLens.add("colorizeClockDomains", gson.toJsonTree(true));

      final JsonArray commands = new JsonArray();
      for (String command : crossingSelection("rdc", rdc.origin().cell().name(), rdc.target().cell().name())) {
        commands.add(command);
      }
      codeLens.add("commands", commands);

      final JsonArray locations = new JsonArray();
      // An RDC whose target has no location still gets a code lens, but with an empty locations
      // array.
      if (rdc.target().location() != null) {
        final JsonObject targetFlipFlopLocation = new JsonObject();
        YosysLocation location = rdc.target().location();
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

    writeCodeLenses(codeLenses, "rdcs");
  }

}
