/*
 * Builds the HTML report from hand-written BugFinder artefacts and checks the pages, graph files
 * and copied sources it produces. writeProject writes empty arrays for most artefacts, plus a
 * hierarchy, a netlist, one clock domain with one flip-flop and one FSM, all in the engine's JSON
 * shape. The test loads them through BugFinderOutput, builds the design hierarchy, clock domain
 * and FSM reports, adds a summary over those three and runs ReportGenerator. The results land
 * under .linty/work/report/build/html.
 */
package com.briratec.sonar.plugins.hdl;

import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.bugfinder.BugFinderOutput;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.designhierarchy.DesignHierarchy;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.hdl.logiccircuit.ClockAndResetAndEnableDomainUtils;
import com.briratec.utils.CanonicalFiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.config.Configuration;
import org.sonar.api.config.internal.MapSettings;

/**
 * The report built by Sphinx (python3-sphinx, python3-myst-parser) from BugFinder artefacts
 * written in the engine's formats.
 */
class ReportGeneratorTest {


  @TempDir
  Path baseDir;

  /**
   * Builds a location on one line of rtl/top.vhd from column 3 to column 9; location(4) gives
   * begin_line 4 and end_line 4.
   */
  private static String location(int line) {
    return "{\"file_path\":\"rtl/top.vhd\",\"begin_line\":" + line + ",\"begin_column\":3,\"end_line\":" + line + ",\"end_column\":9}";
  }

  private static final String MODULE = "{\"name\":\"top\",\"location\":" + location(1) + "}";

  private static String signal(String name) {
    return "{\"name\":\"" + name + "\",\"module\":" + MODULE + ",\"location\":" + location(4) + "}";
  }

  /**
   * Creates missing parent folders, writes the text as UTF-8 and returns the file.
   */
  private File write(String path, String content) throws IOException {
    Path file = baseDir.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, content).toFile();
  }

  /**
   * Returns rtl/top.vhd, the only source later handed to CanonicalFiles.
   */
  private File writeProject() throws IOException {
    File top = write("rtl/top.vhd", "entity top is\nend;\n");
    String work = ".linty/work/bugfinder/";
    // The clock domains and the FSMs are left out of this list because they are written with
    // content further down.
    for (String empty : List.of("cdcs", "rdcs", "reset_domains", "enable_domains", "combinational_loops",
        "constant_output_ports", "unconnected_ports", "unregistered_output_ports", "synthesized_objects",
        "top_input_ports_multiple_clock_domains", "top_output_ports_clock_domains", "signals", "aliases",
        "aliases_flattened", "ff_no_reset", "directly_connected_ports")) {
      write(work + empty + ".json", "[]");
    }
    // Metrics for a design with one public wire of one bit and no cells.
    write(work + "custom_metrics.json", "{\"design\":{\"num_wires\":1,\"num_wire_bits\":1,\"num_pub_wires\":1,\"num_pub_wire_bits\":1,"
        + "\"num_memories\":0,\"num_memory_bits\":0,\"num_cells\":0,\"num_cells_by_type\":{}}}");
    write(work + "logs/output.log", "");
    write(work + "design_hierarchy.json", "{\"module\":" + MODULE + ",\"instantiation\":{},\"parameters\":[],\"instantiates\":[]}");
    // A netlist in which module top has one input port, clk, on bit 2 and no cells or nets.
    write(work + "design.json", "{\"modules\":{\"top\":{\"ports\":{\"clk\":{\"direction\":\"input\",\"bits\":[2]}},\"cells\":{},\"netnames\":{}}}}");
    String clock = "\"name\":\"clk_main\",\"location\":" + location(2) + ",\"origins\":[{\"type\":\"TOP_LEVEL_PORT\","
        + "\"port\":{\"name\":\"clk_main\",\"type\":\"IN\",\"location\":" + location(2) + "}}],\"number_of_flip_flops\":1,"
        + "\"number_of_modules\":1,\"percentage_of_flip_flops\":100,\"not_used_in_ffs\":[]";
    String flipFlop = "{\"name\":\"q\",\"cell\":{\"name\":\"$dff12\",\"type\":\"$adff\",\"module\":" + MODULE + ",\"location\":"
        + location(12) + "},\"location\":" + location(12) + ",\"q\":[{\"name\":\"q\",\"public_names\":[\"q_reg\"]}],"
        + "\"clock_domain_usage\":{\"clock\":{" + clock + "},\"direction\":\"rising\"}}";
    // The single clock domain lists that flip-flop as used.
    write(work + "clock_domains.json", "[{" + clock + ",\"used_in_ffs\":[" + flipFlop + "]}]");
    // One FSM with id 1 that moves between IDLE and RUN, resets to IDLE and has no deadlock,
    // livelock or unreachable states; the id gives the graph file name fsm_states_1.
    write(work + "fsms.json", "[{\"id\":1,\"name\":\"top.state\",\"location\":" + location(20) + ",\"module\":" + MODULE
        + ",\"input_signals\":[[" + signal("start") + "]],\"output_signals\":[" + signal("busy") + "]"
        + ",\"transitions\":[{\"from\":\"IDLE\",\"to\":\"RUN\",\"control_in\":[1]},{\"from\":\"RUN\",\"to\":\"IDLE\",\"control_in\":[0]}]"
        + ",\"states\":[\"IDLE\",\"RUN\"],\"reset_state\":\"IDLE\",\"deadlock_states\":[],\"livelock_states\":[],\"unreachable_states\":[]}]");
    return top;
  }

  @Test
  void buildsTheHtmlReportFromEngineArtefacts() throws IOException {
    File top = writeProject();
    // A testbench source outside the design; since sonar.sources lists both rtl and tb, both end
    // up under code/.
    write("tb/tb_top.vhd", "entity tb_top is\nend;\n");
    // With SVG previews switched on, the test expects fsm_states_1.svg next to the graph file.
    Configuration config = new MapSettings().setProperty("sonar.projectBaseDir", baseDir.toString())
        .setProperty("sonar.sources", "rtl, tb")
        .setProperty("sonar.projectKey", "demo").setProperty("sonar.hdl.report.generateSvgPreviews", "true").asConfig();
    var output = new BugFinderOutput(config);
    var files = CanonicalFiles.of(Set.of(top));
    // The inputs this test does not need are null or empty.
    var hierarchy = new DesignHierarchy(output.designHierarchy(), null, null, Set.of(), Set.of(), Set.of(), Set.of(),
        List.of(), List.of(), Set.of(), files);
    var clockDomains = new ClockDomains(output.clockDomains(), null, new ClockAndResetAndEnableDomainUtils(files, null, config));
    List<Report> reports = new ArrayList<>(List.of(
        new DesignHierarchyReport(hierarchy, Set.of(), Set.of(), List.of(), List.of(), List.of(), config),
        new ClockDomainsReport(clockDomains, hierarchy, files, null, config),
        new FSMsReport(new Fsms(output.fsms(), files), config)));
    // The summary gets a copy taken before the add, so its list holds the three reports and not
    // the summary itself.
    reports.add(new SummaryReport(new ArrayList<>(reports), config));

    new ReportGenerator(reports, config).generate();

    Path html = baseDir.resolve(".linty/work/report/build/html");
    // The index must link to the FSM page.
    assertThat(html.resolve("index.html")).content().contains("reports/finite_state_machines.html");
    assertThat(html.resolve("reports/design_hierarchy.html")).content().contains("Design Hierarchy");
    assertThat(html.resolve("reports/clock_domains.html")).content().contains("clk_main");
    assertThat(html.resolve("reports/finite_state_machines.html")).content().contains("top.state", "IDLE");
    // The graph file names its graph kind and the FSM's input signal.
    assertThat(html.resolve("graphs/fsm_states_1.lintygraph")).content().contains("\"graph\":\"fsm\"", "\"name\":\"start\"");
    // Drawn by headless Chromium (Debian chromium) with the viewer script.
    assertThat(html.resolve("graphs/fsm_states_1.svg")).content().contains("<svg", ">IDLE<", ">start<");
    // Sources are copied under code/ with their project-relative paths.
    assertThat(html.resolve("code/rtl/top.vhd")).exists();
    assertThat(html.resolve("code/tb/tb_top.vhd")).exists();
    // The viewer script is copied into the static folder.
    assertThat(html.resolve("_static/js/linty-viewer.js")).exists();
  }
}
