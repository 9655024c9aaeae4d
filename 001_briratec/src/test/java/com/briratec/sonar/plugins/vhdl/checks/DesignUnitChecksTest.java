/*
 * Runs the VHDL design-unit checks on two small designs, one about an entity, its libraries and
 * interface, the other about packages, records and subprograms; each assertion pins the issues of
 * one check.
 */
package com.briratec.sonar.plugins.vhdl.checks;

import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.issues;
import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.lines;
import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.vhdl.checks.active.linter.CppKeywordCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.GenericDefaultValueCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.GlobalSignalCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleReturnsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.NestedPackageCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.RecordUsageCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.RecursiveFunctionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.RepeatBlockIdentifierAtEndCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.StdAndWorkLibraryCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.StdLogicVectorRangeNotSetCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SynopsysLibraryCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SystemVerilogKeywordCheck;

import org.junit.jupiter.api.Test;

class DesignUnitChecksTest {

  @Test
  void entityInterfacesAndLibraries() {
    String[] design = {
      "library ieee, work;",
      "use ieee.std_logic_arith.all, ieee.numeric_std.all;",
      "entity class is",
      "  generic (logic : integer; size : integer := 4);",
      "  port (input : in bit; data : out std_logic_vector; q : out std_logic_vector(3 downto 0));",
      "end entity;",
      "architecture rtl of class is",
      "  signal s : ieee.std_logic_1164.std_logic_vector;",
      "  function f(v : std_logic_vector) return bit is begin return v(0); end function f;",
      "begin",
      "end architecture rtl;"};
    assertThat(issues(new CppKeywordCheck(), design)).containsExactly("3: Rename this identifier to not match a C++ keyword.");
    assertThat(lines(issues(new SystemVerilogKeywordCheck(), design))).containsExactly(3, 4, 5);
    // Only logic lacks a default; size has := 4.
    assertThat(issues(new GenericDefaultValueCheck(), design)).containsExactly("4: Add a default value to this generic.");
    // ieee is not reported, only the implicitly declared work.
    assertThat(issues(new StdAndWorkLibraryCheck(), design))
      .containsExactly("1: Remove this declaration of library \"work\", which is implicitly declared.");
    // The std_logic_arith package is reported; numeric_std on the same line is not.
    assertThat(issues(new SynopsysLibraryCheck(), design)).containsExactly("2: Replace this Synopsys package by \"ieee.numeric_std\".");
    assertThat(issues(new StdLogicVectorRangeNotSetCheck(), design)).containsExactly(
      "5: Set the range of this vector.", "8: Set the range of this vector.");
    assertThat(issues(new RepeatBlockIdentifierAtEndCheck(), design))
      .containsExactly("6: Repeat the identifier \"class\" at the end of this block.");
  }

  @Test
  void packagesRecordsAndSubprograms() {
    String[] design = {
      "package p is",
      "  type r is record a : bit; end record;",
      "  signal g : bit;",
      "end package p;",
      "package body p is",
      "  function f(n : natural) return natural is",
      "  begin",
      "    if n = 0 then return 1; end if;",
      "    return n * F(n - 1);",
      "  end function f;",
      "  procedure q is begin return; end procedure q;",
      "end package body;",
      "architecture rtl of e is",
      "  package inner is",
      "  end package inner;",
      "begin",
      "end architecture rtl;"};
    assertThat(issues(new GlobalSignalCheck(), design)).containsExactly("3: Move this global signal out of the package.");
    assertThat(issues(new RecordUsageCheck(), design)).containsExactly("2: Replace this \"record\" type.");
    // VHDL identifiers ignore case, so F(n - 1) is a call of f itself, reported on that line.
    assertThat(issues(new RecursiveFunctionCheck(), design)).singleElement().asString()
      .startsWith("9: Refactor this ").endsWith(" to not call itself recursively.");
    assertThat(issues(new MultipleReturnsCheck(), design)).singleElement().asString()
      .startsWith("6: Reduce the number of \"return\" statements of this ").endsWith(" from 2 to 1.");
    // Only the package declared inside the architecture is nested; top-level packages are not
    // reported.
    assertThat(issues(new NestedPackageCheck(), design)).containsExactly("14: Move this nested package to a design unit of its own.");
    assertThat(issues(new RepeatBlockIdentifierAtEndCheck(), design))
      .containsExactly("12: Repeat the identifier \"p\" at the end of this block.");
  }
}
