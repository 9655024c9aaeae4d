/*
 * Runs the naming, label and capitalization checks on small VHDL designs and compares the issues
 * they return. The naming checks are tried first with their default pattern and then with one set
 * through setFormat. The process label check is tried with and without its mandatory end label.
 * The capitalization check compares the name after a subprogram's end with its declared spelling.
 */
package com.briratec.sonar.plugins.vhdl.checks;

import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.issues;
import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.lines;
import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.vhdl.checks.active.linter.BadCapitalizationCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.GenericParameterNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.IfGenerateLabelNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ProcessLabelCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SignalNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SubtypeNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TypeNamingConventionCheck;

import org.junit.jupiter.api.Test;

class NamingAndLabelChecksTest {

  /**
   * Most kinds here appear in two spellings, one that breaks the default pattern and one that
   * matches it: WIDTH/depth, State_T/state_t, Data/ok and G1/g2. The subtype Byte appears only
   * once.
   */
  private static final String[] DESIGN = {
    "entity e is",
    "  generic (WIDTH : integer := 8; depth : natural := 4);",
    "end entity e;",
    "architecture rtl of e is",
    "  type State_T is (idle, busy);",
    "  type state_t is (off, on_state);",
    "  subtype Byte is integer range 0 to 255;",
    "  signal Data, ok : bit;",
    "begin",
    "  G1 : if true generate",
    "  end generate G1;",
    "  g2 : if false generate",
    "  end generate g2;",
    "end architecture rtl;"};

  @Test
  void namingConventionsReportEachNameNotMatchingTheirFormat() {
    assertThat(issues(new GenericParameterNamingConventionCheck(), DESIGN))
      .containsExactly("2: Rename this generic to match the following regular expression: ^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$");
    assertThat(lines(issues(new TypeNamingConventionCheck(), DESIGN))).containsExactly(5);
    assertThat(lines(issues(new SubtypeNamingConventionCheck(), DESIGN))).containsExactly(7);
    // Only Data is reported; ok on the same line matches.
    assertThat(issues(new SignalNamingConventionCheck(), DESIGN)).singleElement().asString().startsWith("8: Rename this");
    assertThat(issues(new IfGenerateLabelNamingConventionCheck(), DESIGN))
      .containsExactly("10: Rename this label to match the following regular expression: ^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$");

    var check = new SignalNamingConventionCheck();
    check.setFormat("[A-Z][a-z]+");
    assertThat(issues(check, DESIGN)).singleElement().asString().startsWith("8: ").endsWith("[A-Z][a-z]+");
  }

  @Test
  void processLabelRequiresALabelAMatchingEndLabelAndByDefaultAnEndLabel() {
    String[] design = {
      "architecture rtl of e is",
      "begin",
      "  process is begin wait; end process;",
      "  p1 : process is begin wait; end process;",
      "  p2 : process is begin wait; end process p3;",
      "  p4 : process is begin wait; end process p4;",
      "  P5 : process is begin wait; end process p5;",
      "end architecture rtl;"};
    assertThat(issues(new ProcessLabelCheck(), design)).containsExactly(
      "3: Add a label.", "4: Add an end label.", "5: Rename this end label to match its begin label.");

    var check = new ProcessLabelCheck();
    check.mandatoryEndLabel = false;
    assertThat(lines(issues(check, design))).containsExactly(3, 5);
  }

  @Test
  void badCapitalizationComparesTheEndOfAProcedureWithItsDeclaredName() {
    // The end name myproc differs from MyProc only in case. The message offers the declared
    // spelling.
    assertThat(issues(new BadCapitalizationCheck(),
      "architecture rtl of e is",
      "  procedure MyProc(x : in bit) is",
      "  begin",
      "  end procedure myproc;",
      "begin",
      "end architecture rtl;"))
      .containsExactly("4: Wrong case according to declaration, rename to : MyProc.");
  }
}
