/*
 * Runs the TCL sensor end to end on sample files with chosen rules active, then checks issues,
 * highlighting, duplication tokens and measures. The context helper builds a fresh sensor context
 * holding one file, and the analyze helper activates the given rule keys and runs a new sensor on
 * it; the tests call them in that order.
 */
package com.briratec.sonar.plugins.tcl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.briratec.sonar.plugins.linty.license.LicenseCheckerException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.batch.fs.internal.TestInputFileBuilder;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.rule.internal.ActiveRulesBuilder;
import org.sonar.api.batch.rule.internal.NewActiveRule;
import org.sonar.api.batch.sensor.highlighting.TypeOfText;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.measures.CoreMetrics;
import org.sonar.api.rule.RuleKey;
import org.sonar.api.utils.Version;

class TclCodeAnalyzerSensorTest {

  private static final Path BASE = Path.of("src/test/resources/project").toAbsolutePath();
  private static final String SAMPLE = "module:sample.tcl";

  @Test
  void analyzes_a_file() throws IOException {
    SensorContextTester context = context("sample.tcl");
    // Rules are activated by key only, so TCL019 checks variable names against its default format.
    analyze(context, "TCL002", "TCL003", "TCL010", "TCL013", "TCL016", "TCL017", "TCL019", "TCL021");

    // Each issue is reduced to "rule:line" so the test ignores messages and columns.
    assertThat(context.allIssues())
      .extracting(i -> i.ruleKey().rule() + ":" + i.primaryLocation().textRange().start().line())
      .containsExactlyInAnyOrder("TCL003:9", "TCL019:10", "TCL021:10", "TCL002:11", "TCL010:11");
    assertThat(context.highlightingTypeAt(SAMPLE, 1, 0)).containsExactly(TypeOfText.COMMENT);
    assertThat(context.highlightingTypeAt(SAMPLE, 4, 0)).containsExactly(TypeOfText.KEYWORD);
    assertThat(context.highlightingTypeAt(SAMPLE, 11, 10)).containsExactly(TypeOfText.STRING);
    // The tester joins a line's tokens without spaces, so this is the first code line read token
    // by token.
    assertThat(context.cpdTokens(SAMPLE).get(0).getValue()).isEqualTo("namespaceevalUtils{");
    assertThat(context.measure(SAMPLE, CoreMetrics.NCLOC).value()).isEqualTo(8);
    assertThat(context.measure(SAMPLE, CoreMetrics.COMMENT_LINES).value()).isEqualTo(4);
  }

  @Test
  void reports_a_parsing_error() throws IOException {
    SensorContextTester context = context("broken.tcl");
    analyze(context, "TCL001", "TCL005");

    // TCL005 is active too, yet only TCL001 is expected for a file that fails to parse.
    assertThat(context.allIssues()).extracting(i -> i.ruleKey().rule()).containsExactly("TCL001");
  }

  @Test
  void runs_only_hdl_designer_checks_under_sonarlint() throws IOException {
    SensorContextTester context = context("sample.tcl");
    // Replacing the runtime before analysis limits which checks run. TCL019, which reports on this
    // file under SonarQube, reports nothing here.
    context.setRuntime(SonarRuntimeImpl.forSonarLint(Version.create(10, 13)));
    analyze(context, "TCL003", "TCL019");

    assertThat(context.allIssues()).extracting(i -> i.ruleKey().rule()).containsExactly("TCL003");
    // A designer check that is not free needs the licence, and none is set.
    assertThatThrownBy(() -> analyze(context, "TCL006")).isInstanceOf(LicenseCheckerException.class);
  }

  private static SensorContextTester context(String file) throws IOException {
    SensorContextTester context = SensorContextTester.create(BASE);
    context.setRuntime(SonarRuntimeImpl.forSonarQube(Version.create(10, 13), SonarQubeSide.SCANNER, SonarEdition.COMMUNITY));
    context.fileSystem().add(TestInputFileBuilder.create("module", BASE.toFile(), BASE.resolve(file).toFile())
      .setLanguage(TclLanguage.KEY)
      .setCharset(StandardCharsets.UTF_8)
      .initMetadata(Files.readString(BASE.resolve(file)))
      .build());
    return context;
  }

  private static void analyze(SensorContextTester context, String... ruleKeys) {
    ActiveRulesBuilder rules = new ActiveRulesBuilder();
    for (String key : ruleKeys) {
      rules.addRule(new NewActiveRule.Builder().setRuleKey(RuleKey.of(TclLanguage.KEY, key)).build());
    }
    // Each call builds a new sensor but writes into the same context, so issues from earlier calls
    // remain.
    new TclCodeAnalyzerSensor(context.fileSystem(), context.config(), new CheckFactory(rules.build())).execute(context);
  }
}
