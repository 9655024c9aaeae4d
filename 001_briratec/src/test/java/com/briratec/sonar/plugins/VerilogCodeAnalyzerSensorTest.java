/*
 * Runs the Verilog sensor on top.sv and broken.sv and checks its issues, the parse error message,
 * highlighting and two measures. The input files come from the resource folder, while
 * sonar.projectBaseDir points at a temporary folder that holds only a copy of the slang command
 * file. Five Verilog rules are active, and each expected issue belongs to one of them.
 */
package com.briratec.sonar.plugins;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.fs.internal.TestInputFileBuilder;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.rule.internal.ActiveRulesBuilder;
import org.sonar.api.batch.rule.internal.NewActiveRule;
import org.sonar.api.batch.sensor.highlighting.TypeOfText;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.batch.sensor.issue.Issue;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.rule.RuleKey;
import org.sonar.api.utils.Version;

class VerilogCodeAnalyzerSensorTest {

  /**
   * A path relative to the working directory, so the test must run from the module root.
   */
  private static final Path PROJECT = Path.of("src/test/resources/verilog/sensor");

  @TempDir
  Path baseDir;

  @Test
  void reportsIssuesHighlightingAndMeasuresOfTheFilesOfTheCommandFile() throws IOException {
    // The command file lists its sources relative to the working directory, like the scanner run
    // from the project root; the project base dir is a copy holding it, so the work files of the
    // analysis stay out of the source tree.
    Path conf = Files.createDirectories(baseDir.resolve(".linty/slang")).resolve("slang.conf");
    // Only the command file is copied; the sources it lists stay in the resource folder.
    Files.copy(PROJECT.resolve(".linty/slang/slang.conf"), conf);
    // The real, absolute path serves as the module base dir and resolves each source, so the file
    // keys come out as m:top.sv and m:broken.sv.
    Path project = PROJECT.toRealPath();
    SensorContextTester context = SensorContextTester.create(project);
    // The runtime is the SonarQube scanner side, not SonarLint, the other runtime these tests use.
    context.setRuntime(SonarRuntimeImpl.forSonarQube(Version.create(10, 0), SonarQubeSide.SCANNER, SonarEdition.COMMUNITY));
    context.settings().setProperty("sonar.projectBaseDir", baseDir.toString());
    // broken.sv holds a syntax error, which must surface as a VERILOG2124 issue.
    for (String name : new String[] {"top.sv", "broken.sv"}) {
      Path file = project.resolve(name);
      context.fileSystem().add(TestInputFileBuilder.create("m", project.toFile(), file.toFile())
        .setLanguage("verilog").setType(InputFile.Type.MAIN).setCharset(StandardCharsets.UTF_8)
        .initMetadata(Files.readString(file)).build());
    }
    ActiveRulesBuilder rules = new ActiveRulesBuilder();
    for (String key : new String[] {"VERILOG003", "VERILOG008", "VERILOG022", "VERILOG053", "VERILOG2124"}) {
      rules.addRule(new NewActiveRule.Builder().setRuleKey(RuleKey.of("verilog", key)).build());
    }
    context.setActiveRules(rules.build());

    new VerilogCodeAnalyzerSensor(context.fileSystem(), new CheckFactory(context.activeRules()), context.config())
      .execute(context);

    // containsExactlyInAnyOrder also fails on any extra issue, so top.sv must yield exactly these
    // four and broken.sv only the parse error.
    assertThat(context.allIssues()).extracting(VerilogCodeAnalyzerSensorTest::describe).containsExactlyInAnyOrder(
      "VERILOG003 m:top.sv:3", "VERILOG008 m:top.sv:4", "VERILOG022 m:top.sv:2", "VERILOG053 m:top.sv:5",
      "VERILOG2124 m:broken.sv:2");
    // The parse issue carries the parser's message as it stands.
    assertThat(context.allIssues()).filteredOn(i -> i.ruleKey().rule().equals("VERILOG2124"))
      .extracting(i -> i.primaryLocation().message()).containsExactly("Expected ';'.");
    assertThat(context.highlightingTypeAt("m:top.sv", 2, 0)).containsExactly(TypeOfText.KEYWORD_LIGHT);
    assertThat(context.highlightingTypeAt("m:top.sv", 1, 3)).containsExactly(TypeOfText.STRING);
    // Both counts are 3 for top.sv.
    assertThat(context.measure("m:top.sv", "ncloc").value()).isEqualTo(3);
    assertThat(context.measure("m:top.sv", "comment_lines").value()).isEqualTo(3);
  }

  /**
   * Builds "rule component:line" from the rule key without its repository, the component key and
   * the start line, for example "VERILOG003 m:top.sv:3".
   */
  private static String describe(Issue issue) {
    return issue.ruleKey().rule() + " " + issue.primaryLocation().inputComponent().key() + ":"
      + issue.primaryLocation().textRange().start().line();
  }
}
