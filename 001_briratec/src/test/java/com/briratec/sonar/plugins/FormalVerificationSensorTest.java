/*
 * Checks FormalVerificationSensor on SymbiYosys .sby files in the project's formal directory. Each
 * file names its rule in a header comment, reads a design with FORMAL defined, and runs a bounded
 * model check to depth 20 with the smtbmc engine and z3. analyze registers the Verilog files and
 * two active rules, runs the sensor and returns its issues. A failing assertion becomes one issue
 * at its source line, and a holding or inactive check gives none.
 */
package com.briratec.sonar.plugins;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;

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
    // The placeholders take the rule key, the design for the read command, and the design twice
    // for the [files] entry, which maps the name used by the script to the file two directories
    // up, at the project base.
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

  private Collection<Issue> analyze(String... files) throws IOException {
    // Written by BugFinder, which runs first; sby is started with its content.
    Path bugFinderWork = Files.createDirectories(baseDir.resolve(".linty/work/bugfinder"));
    Files.writeString(bugFinderWork.resolve("server_id_sha1.txt"), "0");

    SensorContextTester context = SensorContextTester.create(baseDir);
    context.setSettings(new MapSettings()
        .setProperty("sonar.projectBaseDir", baseDir.toString())
        .setProperty("sonar.hdl.formal.paths", ".linty/formal/**/*.sby"));
    for (String file : files) {
      context.fileSystem().add(TestInputFileBuilder.create("p", baseDir.toFile(), baseDir.resolve(file).toFile())
          .setLanguage("verilog").setCharset(StandardCharsets.UTF_8)
          .initMetadata(Files.readString(baseDir.resolve(file))).build());
    }
    // Only HDL2000 and HDL2001 are active, so a check naming any other rule raises no issue.
    context.setActiveRules(new ActiveRulesBuilder()
        .addRule(new NewActiveRule.Builder().setRuleKey(RuleKey.of("hdlformal", "HDL2000")).build())
        .addRule(new NewActiveRule.Builder().setRuleKey(RuleKey.of("hdlformal", "HDL2001")).build())
        .build());

    new FormalVerificationSensor(new CheckFactory(context.activeRules()), context.fileSystem()).execute(context);
    return context.allIssues();
  }

  @Test
  void failingAssertionBecomesAnIssueAtItsLine() throws IOException {
    Files.writeString(baseDir.resolve("counter.sv"), DESIGN);
    // Removing the "< 10" assertion leaves only "count <= 15", which a 4-bit count always meets,
    // so this check passes.
    Files.writeString(baseDir.resolve("holds.sv"), DESIGN.replace("assert(count < 4'd10);", ";"));
    sby("fails.sby", "HDL2000", "counter.sv");
    sby("holds.sby", "HDL2001", "holds.sv");
    // HDL2999 is not active, so this check must not add a second issue for counter.sv.
    sby("inactive.sby", "HDL2999", "counter.sv");

    Collection<Issue> issues = analyze("counter.sv", "holds.sv");

    assertThat(issues).hasSize(1);
    Issue issue = issues.iterator().next();
    assertThat(issue.ruleKey().rule()).isEqualTo("HDL2000");
    assertThat(issue.primaryLocation().inputComponent().key()).endsWith("counter.sv");
    assertThat(issue.primaryLocation().textRange().start().line()).isEqualTo(9);
  }

  @Test
  void onlyTheFailingNamedAssertionIsReportedAtItsLine() throws IOException {
    Files.writeString(baseDir.resolve("adder.sv"), """
        module counter(input clk, input rst, input [3:0] a, input [3:0] b, output [3:0] sum, output reg [3:0] count);
          assign sum = a + b;
          always @(posedge clk) begin
            if (rst) count <= 0;
            else if (count != 4'd15) count <= count + 1;
          end
        `ifdef FORMAL
          always @(*) begin
            sum_overflow: assert ({1'b0, a} + {1'b0, b} <= 5'd15);
          end
          always @(posedge clk) begin
            count_overflow: assert ({1'b0, count} + 5'd1 <= 5'd16);
          end
        `endif
        endmodule
        """);
    sby("adder.sby", "HDL2000", "adder.sv");

    assertThat(analyze("adder.sv")).singleElement().satisfies(issue -> {
      assertThat(issue.primaryLocation().textRange().start().line()).isEqualTo(9);
      assertThat(issue.primaryLocation().message()).isEqualTo("Value assigned to sum is too large (overflow).");
    });
  }
}
