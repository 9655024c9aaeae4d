/*
 * Runs the VHDL sensor on three sample files and checks its issues, highlighting, CPD tokens and
 * measures, then its behaviour under the SonarLint runtime. context() builds a fresh project per
 * call with the given VHDL rules active, and analyze() runs the sensor on it without a BugFinder
 * sensor. The SonarLint test checks which checks run, that no CPD tokens are produced, and that a
 * rule needing a license fails when no license key is set.
 */
package com.briratec.sonar.plugins;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.briratec.sonar.plugins.linty.license.LicenseCheckerException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.fs.internal.TestInputFileBuilder;
import org.sonar.api.batch.rule.ActiveRules;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.rule.internal.ActiveRulesBuilder;
import org.sonar.api.batch.rule.internal.NewActiveRule;
import org.sonar.api.batch.sensor.highlighting.TypeOfText;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.batch.sensor.issue.Issue;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.rule.RuleKey;
import org.sonar.api.utils.Version;

class VhdlCodeAnalyzerSensorTest {

  private static final Path SOURCES = Path.of("src/test/resources/vhdl/sensor");

  @TempDir
  Path baseDir;

  /**
   * Each call makes its own project folder under baseDir, so two contexts in one test share no
   * files; the three sources are copied in and registered as main VHDL files.
   */
  private SensorContextTester context(String... rules) throws IOException {
    // The "project" prefix gets a unique suffix, so repeated calls never collide.
    Path dir = Files.createTempDirectory(baseDir, "project");
    SensorContextTester context = SensorContextTester.create(dir);
    context.settings().setProperty("sonar.projectBaseDir", dir.toString());
    for (String name : new String[] {"counter.vhd", "gate.vhd", "broken.vhd"}) {
      Path file = Files.copy(SOURCES.resolve(name), dir.resolve(name));
      context.fileSystem().add(TestInputFileBuilder.create("m", dir.toFile(), file.toFile())
        .setLanguage("vhdl").setType(InputFile.Type.MAIN).setCharset(StandardCharsets.UTF_8)
        .initMetadata(Files.readString(file)).build());
    }
    ActiveRulesBuilder builder = new ActiveRulesBuilder();
    // Each key becomes an active rule of the vhdl repository; with no keys, no rule is active.
    Arrays.stream(rules).forEach(key -> builder.addRule(new NewActiveRule.Builder().setRuleKey(RuleKey.of("vhdl", key)).build()));
    context.setActiveRules(builder.build());
    return context;
  }

  private static void analyze(SensorContextTester context) {
    ActiveRules rules = context.activeRules();
    // The last argument is the BugFinder sensor, passed as null so the sensor runs with no
    // BugFinder output.
    new VhdlCodeAnalyzerSensor(context.fileSystem(), new CheckFactory(rules), context.config(), null).execute(context);
  }

  private static String describe(Issue issue) {
    return issue.ruleKey().rule() + " " + issue.primaryLocation().inputComponent().key() + ":"
      + issue.primaryLocation().textRange().start().line();
  }

  @Test
  void reportsIssuesHighlightingCopyPasteTokensAndMeasuresOfTheVhdlFiles() throws IOException {
    // Four rules, which give the four issues expected below.
    SensorContextTester context = context("VHDL008", "VHDL011", "VHDL015", "VHDL174");

    analyze(context);

    assertThat(context.allIssues()).extracting(VhdlCodeAnalyzerSensorTest::describe).containsExactlyInAnyOrder(
      "VHDL008 m:counter.vhd:15", "VHDL015 m:counter.vhd:18", "VHDL011 m:counter.vhd:12", "VHDL174 m:broken.vhd:3");
    // The VHDL011 issue carries exactly one secondary flow.
    assertThat(context.allIssues()).filteredOn(i -> i.ruleKey().rule().equals("VHDL011"))
      .flatExtracting(Issue::flows).hasSize(1);

    assertThat(context.highlightingTypeAt("m:counter.vhd", 2, 0)).containsExactly(TypeOfText.KEYWORD_LIGHT);
    // The first CPD token is the first statement with its whitespace removed, so "library ieee;"
    // becomes "libraryieee;".
    assertThat(context.cpdTokens("m:counter.vhd").get(0).getValue()).isEqualTo("libraryieee;");

    // counter.vhd counts 19 code lines and 2 comment lines.
    assertThat(context.measure("m:counter.vhd", "ncloc").value()).isEqualTo(19);
    assertThat(context.measure("m:counter.vhd", "comment_lines").value()).isEqualTo(2);
    // Entity, architecture and component counts are stored as VHDL metrics per file.
    assertThat(context.measure("m:counter.vhd", "vhdl_entities").value()).isEqualTo(1);
    assertThat(context.measure("m:gate.vhd", "vhdl_architectures").value()).isEqualTo(1);
    assertThat(context.measure("m:gate.vhd", "vhdl_components").value()).isEqualTo(0);
  }

  @Test
  void runsOnlyEditorChecksUnderSonarLintAndAsksTheVsCodeLicenceForNonFreeOnes() throws IOException {
    SensorContextTester context = context("VHDL015", "VHDL320");
    context.setRuntime(SonarRuntimeImpl.forSonarLint(Version.create(10, 0)));

    // VHDL320 runs the external vsg program, absent here: it must not run in the editor.
    analyze(context);

    // Only VHDL015 runs in the editor, so VHDL320 raises nothing.
    assertThat(context.allIssues()).extracting(i -> i.ruleKey().rule()).containsExactly("VHDL015");
    // Under SonarLint no CPD tokens are saved for the file, so the lookup gives null and not an
    // empty list.
    assertThat(context.cpdTokens("m:counter.vhd")).isNull();

    // A second project with only VHDL008 active and no license key set; its analysis must throw
    // LicenseCheckerException, while the VHDL015 run above did not.
    SensorContextTester licensed = context("VHDL008");
    licensed.setRuntime(SonarRuntimeImpl.forSonarLint(Version.create(10, 0)));
    assertThatThrownBy(() -> analyze(licensed)).isInstanceOf(LicenseCheckerException.class);
  }
}
