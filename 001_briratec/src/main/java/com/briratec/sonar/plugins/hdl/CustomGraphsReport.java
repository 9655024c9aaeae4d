/*
 * Turns the custom graph definitions read from configuration into graph files and a markdown index
 * that links to them. generate() writes the graphs before the index, and a missing source file
 * throws LintyException, so the index is not written in that case.
 */
package com.briratec.sonar.plugins.hdl;

import com.briratec.sonar.plugins.bugfinder.CustomGraph;
import com.briratec.sonar.plugins.bugfinder.CustomGraphs;
import com.briratec.sonar.plugins.hdl.graph.logiccircuit.LogicCircuitGraph;
import com.briratec.utils.LintyException;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.config.Configuration;

public class CustomGraphsReport extends Report {

    private final List<CustomGraph> graphs;

    private static final Logger LOG = LoggerFactory.getLogger(CustomGraphsReport.class);

    public CustomGraphsReport(Configuration config) {
        super(config);
        this.graphs = CustomGraphs.read(config);
    }

    @Override
    public String fileName() {
        return "custom_graphs.md";
    }

    @Override
    public String title() {
        return "Custom Graphs";
    }

    @Override
    public String summary() {
        return "Custom graphs: " + graphs.size();
    }

    @Override
    public void generate() {
        generateGraphs();
        generateMainReport();
    }

    private void generateGraphs() {
        // With no definitions, no directory is created and nothing is thrown; the index is still
        // written with a count of 0.
        if (graphs.isEmpty()) {
            CustomGraphsReport.LOG.info("No custom graphs to generate.");
            return;
        }
        File directory = new File(graphsDir(), "custom_graphs");
        directory.mkdirs();
        for (CustomGraph graph : graphs) {
            File source = new File(bugfinderWorkDir(), "custom_graphs" + File.separator + graph.fileName() + ".lintygraph");
            // isFile is false for a missing path and also for a directory, and either case stops
            // generation.
            if (!source.isFile()) {
                throw new LintyException("Custom graph '" + graph.id() + "' was not generated: "
                    + com.briratec.utils.FileUtils.sanitizedPath(source.getAbsolutePath()));
            }
            writeGraph(new LogicCircuitGraph(source, "logic_circuit", graph.title()), graph.fileName(), "custom_graphs");
        }
    }

    private void generateMainReport() {
        StringBuilder data = new StringBuilder()
            .append("# ").append(title()).append("\n\n")
            .append("Count: **").append(graphs.size()).append("**\n\n");
        if (!graphs.isEmpty()) {
            data.append("| Graph | ID | Title |\n")
                .append("| :---: | --- | --- |\n");
            for (CustomGraph graph : graphs) {
                // The tooltip escapes only & and double quotes, with & first so the inserted
                // &quot; is not escaped again.
                String tooltip = graph.title().replace("&", "&amp;").replace("\"", "&quot;");
                data.append("|").append(linkToGraph(tooltip, "custom_graphs/" + graph.fileName())).append("|")
                    .append(tableCell(graph.id())).append("|")
                    .append(tableCell(graph.title())).append("|\n");
            }
        }
        writeMainReport(data.toString(), fileName());
    }

    /**
     * & is replaced first so that the entities added afterwards are not escaped a second time,
     * e.g. "a|b<c" becomes "a&#124;b&lt;c"; newlines turn into spaces so the row stays on one
     * markdown line.
     */
    private static String tableCell(String value) {
        return value.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("|", "&#124;")
            .replace("\n", " ");
    }

}
