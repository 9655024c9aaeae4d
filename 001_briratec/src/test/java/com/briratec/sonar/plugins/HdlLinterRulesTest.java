package com.briratec.sonar.plugins;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.briratec.sonar.plugins.hdl.checks.active.linter.TooLongLineCheck;
import com.briratec.sonar.plugins.hdl.checks.active.linter.TrailingWhitespaceCheck;
import com.briratec.sonar.plugins.hdl.visitors.FileCheck;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.utils.CanonicalFiles;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.config.internal.MapSettings;

class HdlLinterRulesTest {

  @TempDir
  Path baseDir;

  @Test
  void reportsLongLinesAndTrailingWhitespace() throws Exception {
    File file = Files.writeString(baseDir.resolve("top.v"),
        "module top;\n// " + "x".repeat(20) + "\nwire a; \nendmodule\t\n").toFile();
    var tooLongLine = new TooLongLineCheck();
    tooLongLine.max = 20;
    var trailingWhitespace = new TrailingWhitespaceCheck();
    List<FileCheck> checks = List.of(tooLongLine, trailingWhitespace);

    new AbstractCodeAnalyzerSensor() {
      @Override
      public void describe(SensorDescriptor descriptor) {
      }

      @Override
      public void execute(SensorContext context) {
      }
    }.injectFilesToAnalyzeIntoVisitors(List.<Check>copyOf(checks), Set.of(file), CanonicalFiles.of(Set.of(file)),
        new MapSettings().setProperty("sonar.projectBaseDir", baseDir.toString()).asConfig());
    tooLongLine.setCharset(StandardCharsets.UTF_8);
    trailingWhitespace.setCharset(StandardCharsets.UTF_8);
    checks.forEach(FileCheck::checkForIssues);

    assertThat(tooLongLine.issues().allIssues()).extracting(IssueInterface::line, IssueInterface::message)
        .containsExactly(tuple(2, "Split this 23 characters long line (which is greater than 20 authorized)."));
    assertThat(trailingWhitespace.issues().allIssues()).extracting(IssueInterface::line).containsExactly(3, 4);
  }
}
