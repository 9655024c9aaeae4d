package com.briratec.sonar.plugins.vhdl.checks;

import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.issues;
import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.lines;
import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.parse;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.briratec.sonar.plugins.vhdl.checks.active.linter.CodeFormattingCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleDeclarationsSameLineCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleGenericsOnOneLineCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultiplePortsOnOneLineCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleStatementsOnOneLineCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ReservedWordCaseCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TooManyLinesOfCodeInFileCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TooManyLinesOfCodeInFunctionProcedureCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TooManyLinesOfCodeInProcessCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TooManyNestedConditionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.VsgStyleCheck;
import com.briratec.utils.LintyException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.config.internal.MapSettings;

class LayoutChecksTest {

  private static final String[] DESIGN = {
    "entity e is",
    "  generic (a : integer := 1; b : integer := 2);",
    "  port (x, y : in bit;",
    "        z : out bit);",
    "end entity e;",
    "architecture rtl of e is",
    "  signal s1, s2 : bit;",
    "  signal s3 : bit; signal s4 : bit;",
    "  constant c1 : bit := '0';",
    "  function f return bit is",
    "  begin",
    "    return '0';",
    "  end function f;",
    "begin",
    "  s1 <= x; s2 <= y;",
    "  process is",
    "  begin",
    "    s3 <= '0'; s4 <= '1';",
    "    wait;",
    "  end process;",
    "end architecture rtl;"};

  @Test
  void oneItemPerLineChecksReportTheSecondItemOfALine() {
    assertThat(issues(new MultipleGenericsOnOneLineCheck(), DESIGN)).containsExactly("2: Move this generic to its own line.");
    assertThat(issues(new MultiplePortsOnOneLineCheck(), DESIGN)).containsExactly("3: Move this port to its own line.");
    assertThat(lines(issues(new MultipleDeclarationsSameLineCheck(), DESIGN))).containsExactly(7, 8);
    assertThat(issues(new MultipleStatementsOnOneLineCheck(), DESIGN)).containsExactly(
      "15: Reformat the code to have only one statement per line.", "18: Reformat the code to have only one statement per line.");
  }

  @Test
  void linesOfCodeLimitsAreStrict() {
    // With the default limit the 21 lines pass.
    assertThat(issues(new TooManyLinesOfCodeInFileCheck(), DESIGN)).isEmpty();
    var file = new TooManyLinesOfCodeInFileCheck();
    file.max = 20;
    assertThat(issues(file, DESIGN)).containsExactly(
      "0: This file has 21 lines of code, which is greater than the 20 authorized. Split it into smaller files.");

    var function = new TooManyLinesOfCodeInFunctionProcedureCheck();
    // The function has 4 lines: max 4 passes and max 3 fails, so only counts greater than max are
    // reported. The issue is placed on the function's first line, 10.
    function.max = 4;
    assertThat(issues(function, DESIGN)).isEmpty();
    function.max = 3;
    assertThat(issues(function, DESIGN)).singleElement().asString().startsWith("10: This ").contains(" has 4 lines of code");

    var process = new TooManyLinesOfCodeInProcessCheck();
    process.max = 4;
    assertThat(issues(process, DESIGN))
      .containsExactly("16: This process has 5 lines of code, which is greater than the 4 authorized. Split it into smaller ones.");
  }

  @Test
  void nestingDeeperThanMaxIsReportedWithTheEnclosingConditions() {
    String[] design = {
      "architecture rtl of e is",
      "begin",
      "  process is",
      "  begin",
      "    if a then",
      "      case s is",
      "        when others =>",
      "          if b then null; end if;",
      "      end case;",
      "    elsif c then",
      "      if d then null; end if;",
      "    end if;",
      "    wait;",
      "  end process;",
      "end architecture rtl;"};
    var check = new TooManyNestedConditionCheck();
    assertThat(issues(check, design)).isEmpty();
    check.max = 1;
    assertThat(issues(check, design)).containsExactly(
      "6: Refactor this code to not nest more than 1 \"if\" and \"case\" statements.",
      "11: Refactor this code to not nest more than 1 \"if\" and \"case\" statements.");
  }

  @Test
  void reservedWordsMustUseTheConfiguredCase() {
    String[] design = {"ENTITY e IS", "end entity e;"};
    assertThat(lines(issues(new ReservedWordCaseCheck(), design))).containsExactly(1, 1);
    var upper = new ReservedWordCaseCheck();
    upper.reservedWordCase = "uppercase";
    assertThat(issues(upper, design)).containsExactly(
      "2: Update this reserved word to only use uppercase characters.",
      "2: Update this reserved word to only use uppercase characters.");
    // "Upper" is not an accepted value. The run throws LintyException with VHDL037 in its message
    // instead of returning issues.
    upper.reservedWordCase = "Upper";
    assertThatThrownBy(() -> issues(upper, design)).isInstanceOf(LintyException.class).hasMessageContaining("VHDL037");
  }

  @Test
  void codeFormattingReportsTheLinesTheFormatterWouldChange(@TempDir Path dir) throws IOException {
    // The check reads the file itself, so the text is written under a directory that is then set
    // as sonar.projectBaseDir. The same text is also parsed to build the tree.
    Path file = Files.writeString(dir.resolve("f.vhd"), "entity e is\nend entity e;\n\narchitecture rtl of e is\nbegin\nend architecture rtl;\n");
    var check = new CodeFormattingCheck();
    check.setCharset(StandardCharsets.UTF_8);
    var config = new MapSettings().setProperty("sonar.projectBaseDir", dir.toString()).asConfig();
    // Text the formatter leaves unchanged yields no issues.
    assertThat(issues(check, config, file.toFile(), parse(Files.readString(file)))).isEmpty();

    // Only the over-indented end line differs from the formatted result.
    Files.writeString(file, "entity e is\n      end entity e;\n");
    assertThat(issues(check, config, file.toFile(), parse(Files.readString(file))))
      .containsExactly("2: Format this line according to the formatting rules.");

    // The formatter splits the generic into three lines: the lines after it are not shifted.
    Files.writeString(file, String.join("\n", "entity e is", "  generic (N : integer := 4);", "end entity e;", "",
      "architecture rtl of e is", "  signal a   : bit;", "  signal bb: bit;", "begin", "end architecture rtl;", ""));
    assertThat(lines(issues(check, config, file.toFile(), parse(Files.readString(file))))).containsExactly(2, 6, 7);
  }

  @Test
  void vsgStyleCheckReportsTheErrorsThatVsgFinds(@TempDir Path dir) throws IOException {
    Path file = dir.resolve("style.vhd");
    Files.writeString(file, "entity e is \nend entity e;\n");
    assertThat(issues(new VsgStyleCheck(), new MapSettings().asConfig(), file.toFile(), parse("entity e is ", "end entity e;")))
      .containsExactly("1: VSG - whitespace_001: Remove trailing whitespace");
  }
}
