/*
 * Writes one graph for each combinational loop found by the bug finder, then a markdown summary
 * and a code-lens JSON array, both limited to loops whose graph was actually written. generate()
 * must run graph generation first, because the set of loop numbers it returns filters both later
 * steps. A loop with no graph file, or whose graph content repeats one already written, is left
 * out of the table and the code lenses. Graph sources are the JSON files in the bug finder work
 * directory's combinational_loops folder.
 */
package com.briratec.sonar.plugins.hdl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.briratec.sonar.plugins.hdl.combinationalloop.CombinationalLoops;
import com.briratec.sonar.plugins.hdl.graph.logiccircuit.CombinationalLoopCircuitGraph;
import com.briratec.yosys.objects.YosysCombinationalLoop;
import com.briratec.yosys.objects.YosysLocation;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.sonar.api.config.Configuration;

public class CombinationalLoopsReport extends Report {

    private final CombinationalLoops loops;

    public CombinationalLoopsReport(CombinationalLoops loops, Configuration config) {
        super(config);
        this.loops = loops;
    }

    @Override
    public String fileName() {
        return "combinational_loops.md";
    }

    @Override
    public String title() {
        return "Combinational Loops";
    }

    @Override
    public String summary() {
        return "Loops: " + loops.size();
    }

    @Override
    public void generate() {
        Set<Integer> ids = generateLogicCircuitGraphs();
        generateMainReport(ids);
        generateCodeLenses(ids);
    }

    private void generateMainReport(Set<Integer> ids) {
        // The count is the number of graphs written, so it can be lower than summary(), which
        // counts every loop.
        int numberOfLoops = ids.size();
        StringBuilder data = new StringBuilder()
            .append("# ").append(title()).append("\n\n")
            .append("Count: **").append(numberOfLoops).append("**\n\n");
        if (numberOfLoops > 0) {
            data.append("|Graph|Signal|\n")
                .append("|:---:|---|\n");
            for (YosysCombinationalLoop loop : loops.combinationalLoops()) {
                // Loops whose graph was not written or was skipped as a duplicate get no row.
                if (!ids.contains(loop.id())) {
                    continue;
                }
                // The preview path expects the graph written from the file
                // combinational_loop_<id>.json.
                data.append("|").append(graphPreview("Open Combinational Loop Graph",
                            "combinational_loops/combinational_loop_" + loop.id(), "280px", "160px"))
                    .append("|").append(loop.signal().name())
                    .append(": ").append(loop.signal().location() != null ? loop.signal().location().markdown() : "")
                    .append("|").append("\n");
            }
        }
        writeMainReport(data.toString(), fileName());
    }

    private Set<Integer> generateLogicCircuitGraphs() {
        // Graphs are deduplicated by their serialized data, not by file name.
        Set<String> alreadyGeneratedGraphData = new HashSet<>();
        Set<Integer> ids = new HashSet<>();
        Path bugFinderGraphPath = Path.of(bugfinderWorkDir() + File.separator + "combinational_loops");
        // A missing bug finder folder yields an empty set, so the report shows a count of 0 and an
        // empty code-lens array.
        if (bugFinderGraphPath.toFile().exists()) {
            // listFiles returns null if the path is not a directory or cannot be read; this
            // returns before any output directory is created.
            if (bugFinderGraphPath.toFile().listFiles() == null) {
                return new HashSet<>();
            }
            File loopsDir = new File(graphsDir() + File.separator + "combinational_loops");
            loopsDir.mkdirs();
            for (File file : Arrays.stream(bugFinderGraphPath.toFile().listFiles())
                    .filter(f -> f.getName().endsWith("json")).toList()) {
                // For "combinational_loop_7.json", id is "combinational_loop_7" and the number is
                // the third underscore part up to the dot, 7; a name with fewer than three
                // underscore parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
                // throws NumberFormatException.
                String id = file.getName().split("\\.")[0];
                Integer i = Integer.valueOf(file.getName().split("_")[2].split("\\.")[0]);
                CombinationalLoopCircuitGraph graph = new CombinationalLoopCircuitGraph(file, "Combinational Loop #" + i);
                // Identical graph content keeps only the first file seen; listFiles gives no order
                // guarantee, so which loop number survives depends on the listing order.
                if (alreadyGeneratedGraphData.contains(graph.data().toString())) {
                    continue;
                }
                alreadyGeneratedGraphData.add(graph.data().toString());
                writeGraph(graph, id, "combinational_loops");
                ids.add(i);
            }
        }
        return ids;
    }

    private void generateCodeLenses(Set<Integer> ids) {
        JsonArray codeLenses = new JsonArray();
        Gson gson = new GsonBuilder().create();
        for (YosysCombinationalLoop loop : loops.combinationalLoops()) {
            if (!ids.contains(loop.id())) {
                continue;
            }
            JsonObject codeLens = new JsonObject();
            codeLens.add("name", gson.toJsonTree(
                "Combinational Loop #" + loop.id() + " involving signal " + loop.signal().name()));
            codeLens.add("graphFileName", gson.toJsonTree("combinational_loop_" + loop.id() + ".lintygraph"));
            JsonArray locations = new JsonArray();
            // A signal without a location still gets a code lens, with an empty locations array.
            if (loop.signal().location() != null) {
                JsonObject loopLocation = new JsonObject();
                YosysLocation location = loop.signal().location();
                // The absolute path goes through sanitizeFilePath before it is stored in the JSON.
                loopLocation.add("filePath", gson.toJsonTree(sanitizeFilePath(location.file().getAbsolutePath())));
                loopLocation.add("startLine",
                        gson.toJsonTree(location.beginLine()));
                loopLocation.add("startColumn",
                        gson.toJsonTree(location.beginColumn()));
                loopLocation.add("endLine",
                        gson.toJsonTree(location.endLine()));
                loopLocation.add("endColumn",
                        gson.toJsonTree(location.endColumn()));
                locations.add(loopLocation);
            }
            codeLens.add("locations", locations);
            codeLenses.add(codeLens);
        }
        // The array is written even when it is empty.
        writeCodeLenses(codeLenses, "combinational_loops");
    }
}
