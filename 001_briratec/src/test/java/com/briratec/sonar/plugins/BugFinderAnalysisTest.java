package com.briratec.sonar.plugins;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.briratec.sonar.plugins.bugfinder.BugFinderOutput;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderVisitor;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FlipFlopsNoResetCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.LatchCheck;
import com.briratec.sonar.plugins.hdl.measures.YosysMetrics;
import com.briratec.sonar.plugins.hdl.measures.YosysMetricsImporter;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.config.internal.MapSettings;

/**
 * BugFinder artefacts written in the engine's formats, read by BugFinderOutput and handed on as
 * the analyzers do.
 */
class BugFinderAnalysisTest {

  private static final String MODULE = "{\"name\":\"top\",\"location\":{}}";

  @TempDir
  Path baseDir;

  private MapSettings settings;
  private File top;
  private File testbench;

  private static String location(String file, int line) {
    return "{\"file_path\":\"" + file + "\",\"begin_line\":" + line + ",\"begin_column\":3,\"end_line\":" + line + ",\"end_column\":9}";
  }

  private static String cell(String file, int line) {
    return "{\"name\":\"$dff" + line + "\",\"type\":\"$adff\",\"module\":" + MODULE + ",\"location\":" + location(file, line) + "}";
  }

  private static String signal(String name) {
    return "{\"name\":\"" + name + "\",\"module\":" + MODULE + ",\"location\":{}}";
  }

  @BeforeEach
  void writeArtefacts() throws IOException {
    settings = new MapSettings().setProperty("sonar.projectBaseDir", baseDir.toString())
        .setProperty("sonar.hdl.file.simulationPaths", "sim/**");
    top = write("rtl/top.vhd", "entity top is end;\n");
    testbench = write("sim/tb.vhd", "entity tb is end;\n");
    String ff = "{\"name\":\"q\",\"cell\":" + cell("rtl/top.vhd", 12) + ",\"location\":" + location("rtl/top.vhd", 12)
        + ",\"q\":[{\"name\":\"q\",\"public_names\":[\"q_reg\"]}],\"enable_domain_usage\":{\"polarity\":\"active-low\","
        + "\"enable\":{\"name\":\"en\",\"location\":{},\"origins\":[],\"not_used_in_ffs\":[]}}}";
    String work = ".linty/work/bugfinder/";
    for (String empty : List.of("cdcs", "rdcs", "clock_domains", "reset_domains", "combinational_loops",
        "constant_output_ports", "unconnected_ports", "unregistered_output_ports", "synthesized_objects",
        "top_input_ports_multiple_clock_domains", "top_output_ports_clock_domains", "signals", "aliases")) {
      write(work + empty + ".json", "[]");
    }
    write(work + "enable_domains.json", "[{\"name\":\"en\",\"location\":" + location("rtl/top.vhd", 5)
        + ",\"origins\":[],\"used_in_ffs\":[" + ff + "],\"not_used_in_ffs\":[]}]");
    write(work + "ff_no_reset.json", "[" + cell("rtl/top.vhd", 12) + "," + cell("ip/vendor.vhd", 40) + "]");
    write(work + "directly_connected_ports.json", "[]");
    write(work + "design_hierarchy.json", "{\"module\":" + MODULE + ",\"instantiation\":{},\"parameters\":[],\"instantiates\":[]}");
    write(work + "fsms.json", "[{\"id\":1,\"name\":\"top.state\",\"location\":" + location("rtl/top.vhd", 20) + ",\"module\":" + MODULE
        + ",\"input_signals\":[[" + signal("start") + "],[" + signal("stop") + "]],\"output_signals\":[" + signal("busy") + "]"
        + ",\"transitions\":[{\"from\":\"IDLE\",\"to\":\"RUN\",\"control_in\":[1,2]},{\"from\":\"RUN\",\"to\":\"IDLE\",\"control_in\":[2,1]}]"
        + ",\"states\":[\"IDLE\",\"RUN\"],\"reset_state\":\"IDLE\",\"deadlock_states\":[],\"livelock_states\":[],\"unreachable_states\":[]}]");
    write(work + "custom_metrics.json", "{\"design\":{\"num_wires\":10,\"num_wire_bits\":20,\"num_pub_wires\":4,\"num_pub_wire_bits\":8,"
        + "\"num_memories\":0,\"num_memory_bits\":0,\"num_cells\":7,\"num_cells_by_type\":{\"$adff\":2,\"$_SDFFE_PP0P_\":1,\"$and\":4}}}");
    write(work + "logs/output.log", "VHDL-1840 [[VHDL-1840;rtl/top.vhd;30;5;30;9]] rtl/top.vhd(30): latch inferred for net 'l'\n"
        + "VHDL-1840 [[VHDL-1840;sim/tb.vhd;8;5;8;9]] sim/tb.vhd(8): latch inferred for net 'm'\n");
  }

  private File write(String path, String content) throws IOException {
    Path file = baseDir.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, content).toFile();
  }

  private BugFinderOutput output() {
    return new BugFinderOutput(settings.asConfig());
  }

  @Test
  void readsTheModelFromTheArtefacts() {
    var output = output();

    var enable = output.enableDomains().iterator().next();
    assertThat(enable.activeLow()).isTrue();
    assertThat(enable.activeHigh()).isFalse();
    var flipFlop = enable.usedInFFs().get(0);
    assertThat(flipFlop.location().file()).isEqualTo(top);
    assertThat(flipFlop.qPublicNames()).containsExactly("q_reg");

    var fsm = output.fsms().iterator().next();
    assertThat(fsm.numberOfStates()).isEqualTo(2);
    assertThat(fsm.numberOfInputSignals()).isEqualTo(2);
    // Only the groups with a 0 or 1 in control_in drive a transition.
    assertThat(fsm.transitions()).extracting(t -> fsm.controlInSignalsByTransition(t).stream().map(YosysSignal::name).toList())
        .containsExactly(List.of("start"), List.of("stop"));
  }

  @Test
  void bugFinderChecksGetOnlyItemsOfTheAnalyzedSynthesisFiles() {
    var flipFlopsNoReset = new FlipFlopsNoResetCheck();
    var latches = new LatchCheck();
    var analyzer = new Analyzer();
    Set<File> files = Set.of(top, testbench);
    var canonicalFiles = CanonicalFiles.of(files);

    analyzer.injectFilesToAnalyzeIntoVisitors(List.<Check>of(flipFlopsNoReset, latches), files, canonicalFiles, settings.asConfig());
    analyzer.injectDataIntoBugFinderVisitors(output(), Set.<BugFinderVisitor>of(flipFlopsNoReset, latches), canonicalFiles, settings.asConfig());
    flipFlopsNoReset.checkForIssues();
    latches.checkForIssues();

    // The flip-flop of ip/vendor.vhd is not analyzed; the latch of sim/tb.vhd is in simulation code.
    assertThat(flipFlopsNoReset.issues().allIssues()).extracting(IssueInterface::file, IssueInterface::line)
        .containsExactly(tuple(top, 12));
    assertThat(latches.issues().allIssues()).extracting(IssueInterface::file, IssueInterface::message)
        .containsExactly(tuple(top, "Remove this latch inferred for net 'l'."));
  }

  @Test
  void savesTheYosysMetrics() {
    var context = SensorContextTester.create(baseDir);
    var importer = new YosysMetricsImporter(context);
    importer.setCustomMetrics(output().customMetrics());
    importer.saveMetrics();

    Map<String, Integer> saved = Map.of(YosysMetrics.CELLS.key(), 7, YosysMetrics.FLIP_FLOP_CELLS.key(), 3,
        YosysMetrics.NON_FLIP_FLOP_CELLS.key(), 4, YosysMetrics.PUBLIC_WIRE_BITS.key(), 8);
    saved.forEach((metric, value) ->
        assertThat(context.<Integer>measure(context.project().key(), metric).value()).as(metric).isEqualTo(value));
  }

  private static class Analyzer extends AbstractCodeAnalyzerSensor {
    @Override
    public void describe(SensorDescriptor descriptor) {
    }

    @Override
    public void execute(SensorContext context) {
    }
  }
}
