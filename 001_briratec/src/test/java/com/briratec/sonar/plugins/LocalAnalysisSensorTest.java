/*
 * Runs a full local analysis of one VHDL file in a child JVM and checks the problems file that the
 * run leaves in the project. The test copies counter.vhd into a temporary folder and starts Scan's
 * main with the current class path. Scan writes BugFinder artefacts under a separate engine
 * folder, wires the VHDL, Verilog and HDL sensors to output read from there, and hands the HDL
 * sensor to LocalAnalysisSensor. A zero exit value shows that the JVM ended inside execute, since
 * reaching Scan's own final exit gives code 1.
 */
package com.briratec.sonar.plugins;

import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.bugfinder.BugFinderOutput;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.fs.internal.TestInputFileBuilder;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.rule.internal.ActiveRulesBuilder;
import org.sonar.api.batch.rule.internal.NewActiveRule;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.config.internal.MapSettings;
import org.sonar.api.rule.RuleKey;

/**
 * The sensor ends the JVM, so the scan runs in a child JVM (see {@link Scan}).
 */
class LocalAnalysisSensorTest {

  @TempDir
  Path baseDir;

  @Test
  void writesTheProblemsOfTheScanAndEndsItWithoutBugFinderWorkFolder() throws Exception {
    // Scan looks for the source directly under the folder passed as its argument, so the file
    // keeps its name here.
    Files.copy(Path.of("src/test/resources/vhdl/sensor/counter.vhd"), baseDir.resolve("counter.vhd"));
    // The child uses the java binary and class path of the running JVM, so it can load Scan and
    // the plugin classes; stdout and stderr both go to scan.log.
    Process scan = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path"), Scan.class.getName(), baseDir.toString())
        .redirectErrorStream(true).redirectOutput(baseDir.resolve("scan.log").toFile()).start();

    // The wait is checked before exitValue, which throws while the process is still alive.
    assertThat(scan.waitFor(60, TimeUnit.SECONDS)).isTrue();
    // The log is the assertion description, so a failing scan shows its own output.
    assertThat(scan.exitValue()).as(Files.readString(baseDir.resolve("scan.log"))).isZero();
    assertThat(baseDir.resolve(".linty/work/bugfinder/problems.json")).content()
        .contains("\"file\": \"counter.vhd\"", "\"code\": \"vhdl:VHDL203\"", "\"startLine\": 12");
  }

  /**
   * Analyzes the VHDL file of the given folder with the local analysis enabled. Linty Ultra is then
   * active, so the VHDL analyzer reads BugFinder output: it comes from artefacts of another folder,
   * and the project has no BugFinder work folder.
   */
  static class Scan {
    public static void main(String[] args) throws IOException {
      // args[0] is the project folder created by the test.
      File dir = new File(args[0]);
      Path engine = dir.toPath().resolve("engine");
      // The artefacts live under engine/.linty/work/bugfinder, so the project folder itself has no
      // BugFinder work folder before the scan.
      Path work = engine.resolve(".linty/work/bugfinder");
      Files.createDirectories(work.resolve("logs"));
      // Every artefact in this list is written as an empty JSON array, so it exists but holds no
      // entries.
      for (String empty : List.of("cdcs", "rdcs", "clock_domains", "reset_domains", "enable_domains", "combinational_loops",
          "constant_output_ports", "unconnected_ports", "unregistered_output_ports", "synthesized_objects", "ff_no_reset",
          "directly_connected_ports", "top_input_ports_multiple_clock_domains", "top_output_ports_clock_domains", "signals",
          "aliases", "fsms")) {
        Files.writeString(work.resolve(empty + ".json"), "[]");
      }
      // A hierarchy with a single top module that instantiates nothing.
      Files.writeString(work.resolve("design_hierarchy.json"),
          "{\"module\":{\"name\":\"top\",\"location\":{}},\"instantiation\":{},\"parameters\":[],\"instantiates\":[]}");
      // Design metrics with every count at zero.
      Files.writeString(work.resolve("custom_metrics.json"), "{\"design\":{\"num_wires\":0,\"num_wire_bits\":0,\"num_pub_wires\":0,"
          + "\"num_pub_wire_bits\":0,\"num_memories\":0,\"num_memory_bits\":0,\"num_cells\":0,\"num_cells_by_type\":{}}}");
      Files.writeString(work.resolve("logs/output.log"), "");
      // This output reads its files through sonar.projectBaseDir, here the engine folder and not
      // the project.
      var output = new BugFinderOutput(new MapSettings().setProperty("sonar.projectBaseDir", engine.toString()).asConfig());

      SensorContextTester context = SensorContextTester.create(dir);
      // The sensors' base dir is the project folder, and the local analysis flag is switched on.
      context.settings().setProperty("sonar.projectBaseDir", dir.getPath())
          .setProperty(Plugin.LOCAL_ANALYSIS_ENABLED_KEY, "true");
      File file = new File(dir, "counter.vhd");
      context.fileSystem().add(TestInputFileBuilder.create("m", dir, file).setLanguage("vhdl")
          .setType(InputFile.Type.MAIN).setCharset(StandardCharsets.UTF_8)
          .initMetadata(Files.readString(file.toPath())).build());
      // Only VHDL203 is active, the rule whose problem the test looks for.
      context.setActiveRules(new ActiveRulesBuilder()
          .addRule(new NewActiveRule.Builder().setRuleKey(RuleKey.of("vhdl", "VHDL203")).build()).build());
      CheckFactory checkFactory = new CheckFactory(context.activeRules());
      // The override makes every sensor given this BugFinderSensor see the engine-folder output
      // built above.
      var bugFinder = new BugFinderSensor(checkFactory, context.config()) {
        @Override
        public BugFinderOutput bugFinderOutput() {
          return output;
        }
      };
      var vhdl = new VhdlCodeAnalyzerSensor(context.fileSystem(), checkFactory, context.config(), bugFinder);
      vhdl.execute(context);
      var verilog = new VerilogCodeAnalyzerSensor(context.fileSystem(), checkFactory, context.config());
      var hdl = new HdlCodeAnalyzerSensor(context.fileSystem(), checkFactory, context.config(), vhdl, verilog, bugFinder);

      new LocalAnalysisSensor(context.config(), hdl).execute(context);
      // Only reached when execute returns; exit code 1 then fails the test's zero check.
      System.exit(1);
    }
  }
}
