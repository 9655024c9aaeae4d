package com.briratec.sonar.plugins;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.batch.fs.internal.TestInputFileBuilder;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.rule.internal.ActiveRulesBuilder;
import org.sonar.api.batch.rule.internal.NewActiveRule;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.batch.sensor.issue.Issue;
import org.sonar.api.config.internal.MapSettings;
import org.sonar.api.rule.RuleKey;

class FormalVerificationSensorTest {

  private static final String DESIGN = """
      module counter(input clk, input rst, output reg [3:0] count);
        always @(posedge clk) begin
          if (rst) count <= 0;
          else count <= count + 1;
        end
      `ifdef FORMAL
        initial assume(rst);
        always @(posedge clk) begin
          if (!rst) assert(count < 4'd10);
        end
        always @(posedge clk) begin
          assert(count <= 4'd15);
        end
      `endif
      endmodule
      """;

  @TempDir
  Path baseDir;

  private void sby(String name, String ruleKey, String design) throws IOException {
    Path dir = Files.createDirectories(baseDir.resolve(".linty/formal"));
    Files.writeString(dir.resolve(name), """
        # Linty check ID: %s
        [tasks]
        bmc

        [options]
        mode bmc
        depth 20

        [engines]
        smtbmc z3

        [script]
        read -formal -DFORMAL %s
        prep -top counter

        [files]
        %s ../../%s
        """.formatted(ruleKey, design, design, design));
  }

  @Test
  void failingAssertionBecomesAnIssueAtItsLine() throws IOException {
    Files.writeString(baseDir.resolve("counter.sv"), DESIGN);
    Files.writeString(baseDir.resolve("holds.sv"), DESIGN.replace("assert(count < 4'd10);", ";"));
    sby("fails.sby", "HDL2000", "counter.sv");
    sby("holds.sby", "HDL2001", "holds.sv");
    sby("inactive.sby", "HDL2999", "counter.sv");
    // Written by BugFinder, which runs first; sby is started with its content.
    Path bugFinderWork = Files.createDirectories(baseDir.resolve(".linty/work/bugfinder"));
    Files.writeString(bugFinderWork.resolve("server_id_sha1.txt"), "0");

    SensorContextTester context = SensorContextTester.create(baseDir);
    context.setSettings(new MapSettings()
        .setProperty("sonar.projectBaseDir", baseDir.toString())
        .setProperty("sonar.hdl.formal.paths", ".linty/formal/**/*.sby"));
    for (String file : new String[] {"counter.sv", "holds.sv"}) {
      context.fileSystem().add(TestInputFileBuilder.create("p", baseDir.toFile(), baseDir.resolve(file).toFile())
          .setLanguage("verilog").setCharset(StandardCharsets.UTF_8)
          .initMetadata(Files.readString(baseDir.resolve(file))).build());
    }
    context.setActiveRules(new ActiveRulesBuilder()
        .addRule(new NewActiveRule.Builder().setRuleKey(RuleKey.of("hdlformal", "HDL2000")).build())
        .addRule(new NewActiveRule.Builder().setRuleKey(RuleKey.of("hdlformal", "HDL2001")).build())
        .build());

    new FormalVerificationSensor(new CheckFactory(context.activeRules()), context.fileSystem()).execute(context);

    assertThat(context.allIssues()).hasSize(1);
    Issue issue = context.allIssues().iterator().next();
    assertThat(issue.ruleKey().rule()).isEqualTo("HDL2000");
    assertThat(issue.primaryLocation().inputComponent().key()).endsWith("counter.sv");
    assertThat(issue.primaryLocation().textRange().start().line()).isEqualTo(9);
  }
}
