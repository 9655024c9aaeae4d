/*
 * Builds a small VHDL project in a temporary directory together with the JSON artefacts and the
 * log that BugFinder writes to its work directory. It then checks three consumers: the model read
 * by BugFinderOutput, the issues raised by the VHDL and HDL sensors, and the Yosys metrics saved
 * from custom_metrics.json. writeArtefacts runs before each test and writes an empty array for
 * each list artefact, so a test overwrites only the files it needs. The JSON helpers nest module,
 * cell, location, domain and flip-flop objects by string concatenation and place each one on a
 * line of DESIGN.
 */
package com.briratec.sonar.plugins;

import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.bugfinder.BugFinderOutput;
import com.briratec.sonar.plugins.hdl.measures.YosysMetrics;
import com.briratec.sonar.plugins.hdl.measures.YosysMetricsImporter;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.fs.internal.TestInputFileBuilder;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.rule.internal.ActiveRulesBuilder;
import org.sonar.api.batch.rule.internal.NewActiveRule;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.batch.sensor.issue.Issue;
import org.sonar.api.config.internal.MapSettings;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.rule.RuleKey;
import org.sonar.api.utils.Version;

/**
 * A small VHDL project and the BugFinder artefacts of its design, written in the engine's formats,
 * read by BugFinderOutput and handed to the analyzers as BugFinderSensor.bugFinderOutput() does.
 */
class BugFinderAnalysisTest {

  private static final String TOP = "rtl/top.vhd";
  private static final String MODULE = "{\"name\":\"top\",\"location\":" + location(TOP, 4) + "}";
  private static final String DESIGN = """
      library ieee;
      use ieee.std_logic_1164.all;

      entity top is
        port (clk_a, clk_b, rst, en, start, stop, spare : in std_logic;
              busy, q : out std_logic);
      end entity;

      architecture rtl of top is
        type state_t is (IDLE, RUN);
        signal state : state_t;
        signal q_reg, b_reg, l : std_logic;
      begin
      process (clk_a) begin
        if rising_edge(clk_a) then
          if en = '0' then
            q_reg <= start;
          end if;
        end if;
      end process;

      process (clk_b, rst) begin
        if rst = '1' then
          b_reg <= '0';
        elsif rising_edge(clk_b) then
          b_reg <= q_reg;
        end if;
      end process;

      process (en, b_reg) begin
        if en = '1' then
          l <= b_reg;
        end if;
      end process;

      busy <= '1' when state = RUN else '0';
      q <= l;
      end architecture;
      """;

  @TempDir
  Path baseDir;

  private MapSettings settings;

  private static String location(String file, int line) {
    // Every range covers columns 3 to 9 of a single line; only the file and the line vary.
    return "{\"file_path\":\"" + file + "\",\"begin_line\":" + line + ",\"begin_column\":3,\"end_line\":" + line + ",\"end_column\":9}";
  }

  private static String cell(String file, int line) {
    // The cell name carries its line, so cells on different lines get different names, for example
    // "$dff15" and "$dff40".
    return "{\"name\":\"$dff" + line + "\",\"type\":\"$adff\",\"module\":" + MODULE + ",\"location\":" + location(file, line) + "}";
  }

  private static String signal(String name) {
    // A signal gets an empty location object and belongs to MODULE.
    return "{\"name\":\"" + name + "\",\"module\":" + MODULE + ",\"location\":{}}";
  }

  private static String flipFlop(String name, int line, String usages) {
    // The q output lists the register's own name as its single public name; usages is appended as
    // it is, so it must be empty or start with a comma.
    return "{\"name\":\"" + name + "\",\"cell\":" + cell(TOP, line) + ",\"location\":" + location(TOP, line)
        + ",\"q\":[{\"name\":\"" + name + "\",\"public_names\":[\"" + name + "\"]}]" + usages + "}";
  }

  /** The location of a port name in its declaration, on line 5. */
  private static String port(String name) {
    // Line index 4 is the fifth line, the port list. indexOf finds the first occurrence, so a name
    // must not occur earlier on that line. Example: "  port (clk_a" puts clk_a at index 8, which
    // gives column 9 and end column 14.
    int column = DESIGN.lines().toList().get(4).indexOf(name) + 1;
    return "{\"file_path\":\"" + TOP + "\",\"begin_line\":5,\"begin_column\":" + column + ",\"end_line\":5,\"end_column\":"
        + (column + name.length()) + "}";
  }

  /** A domain driven by the top-level port of its name; domains are told apart by their location. */
  private static String domain(String name, String more) {
    return "{\"name\":\"" + name + "\",\"location\":" + port(name) + ",\"origins\":[{\"type\":\"TOP_LEVEL_PORT\",\"port\":{\"name\":\""
        + name + "\",\"type\":\"IN\",\"location\":" + port(name) + "}}],\"not_used_in_ffs\":[]" + more + "}";
  }

  private static String clockUsage(String clock) {
    return ",\"clock_domain_usage\":{\"clock\":" + domain(clock, "") + ",\"direction\":\"rising\"}";
  }

  @BeforeEach
  void writeArtefacts() throws IOException {
    // The simulation pattern makes sim/tb.vhd simulation code, so the latch that the log reports
    // there raises no issue.
    settings = new MapSettings().setProperty("sonar.projectBaseDir", baseDir.toString())
        .setProperty("sonar.hdl.file.simulationPaths", "sim/**");
    write(TOP, DESIGN);
    write("sim/tb.vhd", "entity tb is end;\n");
    write(".linty/yosys/hierarchy.ys", "hierarchy -top top\n");
    String work = ".linty/work/bugfinder/";
    // Each list artefact starts as an empty array, and tests overwrite only the ones they
    // exercise.
    for (String empty : List.of("cdcs", "rdcs", "clock_domains", "reset_domains", "combinational_loops",
        "constant_output_ports", "unconnected_ports", "unregistered_output_ports", "synthesized_objects",
        "top_input_ports_multiple_clock_domains", "top_output_ports_clock_domains", "signals", "aliases")) {
      write(work + empty + ".json", "[]");
    }
    write(work + "enable_domains.json", "[{\"name\":\"en\",\"location\":" + location(TOP, 5)
        + ",\"origins\":[],\"used_in_ffs\":[" + flipFlop("q_reg", 15, ",\"enable_domain_usage\":{\"polarity\":\"active-low\","
        + "\"enable\":{\"name\":\"en\",\"location\":{},\"origins\":[],\"not_used_in_ffs\":[]}}") + "],\"not_used_in_ffs\":[]}]");
    write(work + "ff_no_reset.json", "[" + cell(TOP, 15) + "," + cell("ip/vendor.vhd", 40) + "]");
    write(work + "directly_connected_ports.json", "[]");
    write(work + "design_hierarchy.json", "{\"module\":" + MODULE + ",\"instantiation\":{},\"parameters\":[],\"instantiates\":[]}");
    write(work + "fsms.json", "[{\"id\":1,\"name\":\"top.state\",\"location\":" + location(TOP, 11) + ",\"module\":" + MODULE
        + ",\"input_signals\":[[" + signal("start") + "],[" + signal("stop") + "]],\"output_signals\":[" + signal("busy") + "]"
        + ",\"transitions\":[{\"from\":\"IDLE\",\"to\":\"RUN\",\"control_in\":[1,2]},{\"from\":\"RUN\",\"to\":\"IDLE\",\"control_in\":[2,1]}]"
        + ",\"states\":[\"IDLE\",\"RUN\"],\"reset_state\":\"IDLE\",\"deadlock_states\":[],\"livelock_states\":[],\"unreachable_states\":[]}]");
    // The cells split into 2 $adff plus 1 $_SDFFE_PP0P_ flip-flops and 4 $and cells, 7 in all;
    // savesTheYosysMetrics reads these counts.
    write(work + "custom_metrics.json", "{\"design\":{\"num_wires\":10,\"num_wire_bits\":20,\"num_pub_wires\":4,\"num_pub_wire_bits\":8,"
        + "\"num_memories\":0,\"num_memory_bits\":0,\"num_cells\":7,\"num_cells_by_type\":{\"$adff\":2,\"$_SDFFE_PP0P_\":1,\"$and\":4}}}");
    write(work + "logs/output.log", "VHDL-1840 [[VHDL-1840;rtl/top.vhd;32;5;32;6]] rtl/top.vhd(32): latch inferred for net 'l'\n"
        + "VHDL-1840 [[VHDL-1840;sim/tb.vhd;8;5;8;9]] sim/tb.vhd(8): latch inferred for net 'm'\n"
        // A message without a location can't be placed in a file: it is left out.
        + "VHDL-1840 [[VHDL-1840;(null);0;0;0;0]] latch inferred for net 'n'\n");
  }

  private File write(String path, String content) throws IOException {
    // Parent directories are created first, so nested artefact paths can be written in any order.
    Path file = baseDir.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, content).toFile();
  }

  private BugFinderOutput output() {
    // The artefacts are found through sonar.projectBaseDir in the settings.
    return new BugFinderOutput(settings.asConfig());
  }

  /**
   * Runs the VHDL and HDL analyzers, wired as the plugin wires them, on the given files of the
   * project with the given active rules. BugFinderSensor hands on the output read from the
   * artefacts, as it does after the engine has written them.
   */
  private SensorContextTester analyze(List<String> files, NewActiveRule... rules) throws IOException {
    SensorContextTester context = SensorContextTester.create(baseDir);
    context.setRuntime(SonarRuntimeImpl.forSonarQube(Version.create(10, 0), SonarQubeSide.SCANNER, SonarEdition.COMMUNITY));
    context.setSettings(settings);
    for (String path : files) {
      File file = baseDir.resolve(path).toFile();
      // Every file is registered as a VHDL main file of module "m", which gives issue components
      // keys such as "m:rtl/top.vhd".
      context.fileSystem().add(TestInputFileBuilder.create("m", baseDir.toFile(), file).setLanguage("vhdl")
          .setType(InputFile.Type.MAIN).setCharset(StandardCharsets.UTF_8).initMetadata(Files.readString(file.toPath())).build());
    }
    ActiveRulesBuilder activeRules = new ActiveRulesBuilder();
    List.of(rules).forEach(activeRules::addRule);
    context.setActiveRules(activeRules.build());

    CheckFactory checkFactory = new CheckFactory(context.activeRules());
    // The output is read once, and the overridden bugFinderOutput hands this same instance to both
    // sensors.
    BugFinderOutput output = new BugFinderOutput(context.config());
    var bugFinder = new BugFinderSensor(checkFactory, context.config()) {
      @Override
      public BugFinderOutput bugFinderOutput() {
        return output;
      }
    };
    // The VHDL sensor runs first and is then passed, together with the Verilog one, to the HDL
    // sensor that reports the issues.
    var vhdl = new VhdlCodeAnalyzerSensor(context.fileSystem(), checkFactory, context.config(), bugFinder);
    vhdl.execute(context);
    var verilog = new VerilogCodeAnalyzerSensor(context.fileSystem(), checkFactory, context.config());
    new HdlCodeAnalyzerSensor(context.fileSystem(), checkFactory, context.config(), vhdl, verilog, bugFinder).execute(context);
    return context;
  }

  private static NewActiveRule rule(String key, String... param) {
    var rule = new NewActiveRule.Builder().setRuleKey(RuleKey.of("hdl", key));
    // Only a single key/value pair is applied; any other number of arguments gives a rule without
    // parameters.
    if (param.length == 2) {
      rule.setParam(param[0], param[1]);
    }
    return rule.build();
  }

  private static String describe(Issue issue) {
    var range = issue.primaryLocation().textRange();
    // Example: "HDL1043 m:rtl/top.vhd:32"; a file-level issue has no range and so no line suffix.
    return issue.ruleKey().rule() + " " + issue.primaryLocation().inputComponent().key() + (range == null ? "" : ":" + range.start().line());
  }

  @Test
  void readsTheModelFromTheArtefacts() {
    var output = output();

    var enable = output.enableDomains().iterator().next();
    assertThat(enable.activeLow()).isTrue();
    assertThat(enable.activeHigh()).isFalse();
    var flipFlop = enable.usedInFFs().get(0);
    // The flip-flop's relative path is resolved against the project base directory.
    assertThat(flipFlop.location().file()).isEqualTo(baseDir.resolve(TOP).toFile());
    assertThat(flipFlop.qPublicNames()).containsExactly("q_reg");

    var fsm = output.fsms().iterator().next();
    assertThat(fsm.numberOfStates()).isEqualTo(2);
    assertThat(fsm.numberOfInputSignals()).isEqualTo(2);
    // Only the groups with a 0 or 1 in control_in drive a transition.
    assertThat(fsm.transitions()).extracting(t -> fsm.controlInSignalsByTransition(t).stream().map(YosysSignal::name).toList())
        .containsExactly(List.of("start"), List.of("stop"));
  }

  @Test
  void hdlAnalyzerReportsTheBugFinderIssuesOfTheAnalyzedSynthesisFiles() throws IOException {
    String work = ".linty/work/bugfinder/";
    String qReg = flipFlop("q_reg", 15, clockUsage("clk_a"));
    String bReg = flipFlop("b_reg", 23, clockUsage("clk_b") + ",\"reset_domain_usage\":{\"reset\":" + domain("rst", "")
        + ",\"polarity\":\"active-high\",\"type\":\"asynchronous\"}");
    // Each domain reports one flip-flop in one module; counts is appended as a raw JSON fragment.
    String counts = ",\"number_of_flip_flops\":1,\"number_of_modules\":1";
    write(work + "clock_domains.json", "[" + domain("clk_a", counts + ",\"used_in_ffs\":[" + qReg + "]") + ","
        + domain("clk_b", counts + ",\"used_in_ffs\":[" + bReg + "]") + "]");
    write(work + "reset_domains.json", "[" + domain("rst", counts + ",\"global\":true,\"used_in_ffs\":[" + bReg + "]") + "]");
    // The crossing runs from q_reg in the clk_a domain to b_reg in the clk_b domain.
    write(work + "cdcs.json", "[{\"id\":1,\"origin\":" + qReg + ",\"target\":" + bReg + "}]");
    write(work + "unconnected_ports.json", "[{\"name\":\"spare\",\"module\":" + MODULE + ",\"bit_offsets\":[],\"start_offset\":0,"
        + "\"end_offset\":0,\"upto\":false,\"location\":" + port("spare") + ",\"in\":true,\"out\":false}]");
    // Two transitions from IDLE lead to the same state: one target state.
    Path fsms = baseDir.resolve(work + "fsms.json");
    // Inserts a third transition, IDLE to RUN with control_in [2,1], before the two existing ones.
    Files.writeString(fsms, Files.readString(fsms).replace("\"transitions\":[", "\"transitions\":[{\"from\":\"IDLE\",\"to\":\"RUN\",\"control_in\":[2,1]},"));

    settings.setProperty("sonar.hdl.topModule", "top");
    // sim/tb.vhd is analyzed but matches the simulation pattern set in writeArtefacts.
    var context = analyze(List.of(TOP, "sim/tb.vhd"), rule("HDL1002"), rule("HDL1036"), rule("HDL1001"),
        rule("HDL1025", "max", "1"), rule("HDL1005"), rule("HDL1047"), rule("HDL1043"), rule("HDL1029", "max", "1"));

    // Two clock domains for one allowed, on the top entity; the crossing on the clock condition of
    // its target flip-flop. The flip-flop of ip/vendor.vhd is not analyzed; the latch of
    // sim/tb.vhd is in simulation code.
    assertThat(context.allIssues()).extracting(BugFinderAnalysisTest::describe).containsExactlyInAnyOrder(
        "HDL1002 m:rtl/top.vhd:4", "HDL1001 m:rtl/top.vhd:25", "HDL1036 m:rtl/top.vhd:23", "HDL1025 m:rtl/top.vhd:11",
        "HDL1005 m:rtl/top.vhd:5", "HDL1047 m:rtl/top.vhd:15", "HDL1043 m:rtl/top.vhd:32");
    // orElseThrow makes the test fail if no crossing issue was raised.
    var crossing = context.allIssues().stream().filter(i -> i.ruleKey().rule().equals("HDL1001")).findFirst().orElseThrow();
    assertThat(crossing.primaryLocation().message())
        .isEqualTo("Review clock domain crossing between 'b_reg' (target) and 'q_reg' (origin)");
    // The signals of each flip-flop are found in its if statement and on the lines of its position.
    assertThat(crossing.flows().get(0).locations()).extracting(l -> l.textRange().start().line() + " " + l.message())
        .containsExactly("5 Origin clock domain: clk_a (rising)", "17 q_reg", "15 Origin flip-flop",
            "5 Target clock domain: clk_b (rising)", "24 b_reg", "26 b_reg", "25 Target flip-flop");
  }

  @Test
  void crossingFlowFindsTheSignalOnTheLineOfAFlipFlopOutsideAnIfStatement() throws IOException {
    // Both flip-flops are placed on their assignment lines, 17 and 26, which do not start an if
    // statement.
    write(".linty/work/bugfinder/cdcs.json", "[{\"id\":1,\"origin\":" + flipFlop("q_reg", 17, clockUsage("clk_a"))
        + ",\"target\":" + flipFlop("b_reg", 26, clockUsage("clk_b")) + "}]");

    var crossing = analyze(List.of(TOP), rule("HDL1001")).allIssues().iterator().next();

    // The signal and the flip-flop are both reported on that same line, and b_reg now appears only
    // once.
    assertThat(crossing.flows().get(0).locations()).extracting(l -> l.textRange().start().line() + " " + l.message())
        .containsExactly("5 Origin clock domain: clk_a (rising)", "17 q_reg", "17 Origin flip-flop",
            "5 Target clock domain: clk_b (rising)", "26 b_reg", "26 Target flip-flop");
  }

  @Test
  void hdlAnalyzerReportsTheLinterIssuesOfTheFiles() throws IOException {
    // lint.vhd has a non-ASCII character in a comment, CRLF line endings, a tab, trailing spaces
    // and a 28-character third line against a maximum of 25; last.vhd has no final line break.
    write("rtl/lint.vhd", "-- caf\u00e9\r\nentity lint is\tend;  \r\n-- " + "x".repeat(25) + "\r\n");
    write("rtl/last.vhd", "entity last is end;");

    var context = analyze(List.of("rtl/lint.vhd", "rtl/last.vhd"), rule("HDL001"), rule("HDL002"), rule("HDL003", "max", "25"),
        rule("HDL004"), rule("HDL005"), rule("HDL006"));

    assertThat(context.allIssues()).extracting(BugFinderAnalysisTest::describe).containsExactlyInAnyOrder(
        "HDL001 m:rtl/last.vhd", "HDL002 m:rtl/lint.vhd", "HDL003 m:rtl/lint.vhd:3", "HDL004 m:rtl/lint.vhd",
        "HDL005 m:rtl/lint.vhd:2", "HDL006 m:rtl/lint.vhd:1");
  }

  @Test
  void savesTheYosysMetrics() {
    // The importer needs only the project context; no input files are added.
    var context = SensorContextTester.create(baseDir);
    var importer = new YosysMetricsImporter(context);
    importer.setCustomMetrics(output().customMetrics());
    importer.saveMetrics();

    // Flip-flop cells are 3 = 2 $adff + 1 $_SDFFE_PP0P_, non-flip-flop cells are the 4 $and, and
    // the two add up to the 7 cells; public wire bits come straight from num_pub_wire_bits.
    Map<String, Integer> saved = Map.of(YosysMetrics.CELLS.key(), 7, YosysMetrics.FLIP_FLOP_CELLS.key(), 3,
        YosysMetrics.NON_FLIP_FLOP_CELLS.key(), 4, YosysMetrics.PUBLIC_WIRE_BITS.key(), 8);
    saved.forEach((metric, value) ->
        assertThat(context.<Integer>measure(context.project().key(), metric).value()).as(metric).isEqualTo(value));
  }
}
