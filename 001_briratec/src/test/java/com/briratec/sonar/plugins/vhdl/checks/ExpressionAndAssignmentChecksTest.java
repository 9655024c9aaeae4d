/*
 * Runs the VHDL expression and assignment checks on small architectures, comparing each check's
 * issues as "line: message" strings, and shows that a check skips files matched by the
 * simulation-path setting, whether the pattern applies to the full path or to the path under the
 * base directory.
 */
package com.briratec.sonar.plugins.vhdl.checks;

import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.issues;
import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.lines;
import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.parse;
import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.vhdl.checks.active.linter.HardCodedNumericValueCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.HardCodedVectorAssignmentCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.IdenticalOperandOnBinaryExpressionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.IfIdenticalConditionsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.IncompleteConcurrentAssignmentCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleConcurrentAssignmentCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleWaveformsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SignalInitializedOnDeclarationCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SuperfluousTrueFalseCheck;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.sonar.api.config.internal.MapSettings;

class ExpressionAndAssignmentChecksTest {

  @Test
  void expressionsWithIdenticalOperandsConditionsOrBooleanLiteralsAreReported() {
    String[] design = {
      "architecture rtl of e is",
      "begin",
      "  process is",
      "  begin",
      "    if a = A then",
      "      x <= b and b;",
      "    elsif c = true then",
      "      x <= b + b;",
      "    elsif a = a then",
      "      x <= b - c;",
      "    end if;",
      "    wait;",
      "  end process;",
      "  g : if d /= false generate",
      "  elsif d /= false generate",
      "  end generate g;",
      "end architecture rtl;"};
    assertThat(lines(issues(new IdenticalOperandOnBinaryExpressionCheck(), design))).containsExactlyInAnyOrder(5, 6, 9);
    assertThat(issues(new IdenticalOperandOnBinaryExpressionCheck(), design))
      .contains("6: Correct one of the identical sub-expressions on both sides of operator \"and\".");
    assertThat(issues(new SuperfluousTrueFalseCheck(), design)).containsExactly(
      "7: Remove this superfluous comparison with \"true\".",
      "14: Remove this superfluous comparison with \"false\".",
      "15: Remove this superfluous comparison with \"false\".");
    assertThat(issues(new IfIdenticalConditionsCheck(), design)).containsExactly(
      "9: This condition is the same as one already tested on line 5.",
      "15: This condition is the same as one already tested on line 14.");
  }

  @Test
  void assignmentsAndDeclarationsOfSynthesisFilesAreChecked() {
    String[] design = {
      "architecture rtl of e is",
      "  signal s : bit := '0';",
      "  constant c : integer := 42;",
      "begin",
      "  a <= b when c = '1';",
      "  d <= b when c = '1' else '0';",
      "  with c select e <= b when '1', '0' when others;",
      "  with c select f <= b when '1', '0' when '0';",
      "  g <= \"0101\";",
      "  h <= x\"FF\";",
      "  i <= '0';",
      "  k <= \"0\" & l;",
      "  m <= '0', '1' after 5 ns;",
      "  n <= cnt + 5 + 1;",
      "  o <= v(7 downto 0);",
      "end architecture rtl;"};
    assertThat(issues(new IncompleteConcurrentAssignmentCheck(), design)).containsExactly(
      "5: Add a final \"else\" to this conditional assignment.",
      "8: Add a \"when others\" choice to this selected assignment.");
    assertThat(lines(issues(new HardCodedVectorAssignmentCheck(), design))).containsExactly(9, 10);
    assertThat(issues(new MultipleWaveformsCheck(), design)).containsExactly("13: Use a single waveform element in this assignment.");
    assertThat(issues(new HardCodedNumericValueCheck(), design)).containsExactly("14: Replace this hard-coded value with a named constant.");
    assertThat(issues(new SignalInitializedOnDeclarationCheck(), design)).containsExactly("2: Remove the initialization of this signal.");

    // Simulation files are left alone.
    var simulation = new MapSettings().setProperty("sonar.hdl.file.simulationPaths", "**/tb_*").asConfig();
    assertThat(issues(new MultipleWaveformsCheck(), simulation, new File("tb_e.vhd").getAbsoluteFile(), parse(design))).isEmpty();
    var underBaseDir = new MapSettings().setProperty("sonar.hdl.file.simulationPaths", "tb/**")
      .setProperty("sonar.projectBaseDir", "/p/").asConfig();
    assertThat(issues(new MultipleWaveformsCheck(), underBaseDir, new File("/p/tb/e.vhd"), parse(design))).isEmpty();
  }

  @Test
  void signalsAssignedByTwoConcurrentStatementsAreReportedButNotProcessVariables() {
    String[] design = {
      "architecture rtl of e is",
      "begin",
      "  a <= b;",
      "  p1 : process is",
      "    variable v : bit;",
      "  begin",
      "    v := b;",
      "    a <= v;",
      "    a <= c;",
      "  end process;",
      "  p2 : process is",
      "    variable v : bit;",
      "  begin",
      "    v := c;",
      "  end process;",
      "end architecture rtl;"};
    assertThat(issues(new MultipleConcurrentAssignmentCheck(), design))
      .containsExactly("4: Multiple concurrent assignments of the signal a.");
  }
}
