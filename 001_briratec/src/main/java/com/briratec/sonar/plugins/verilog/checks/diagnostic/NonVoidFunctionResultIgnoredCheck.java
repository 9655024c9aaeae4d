/*
 * Binds rule VERILOG2207 to a SlangDiagnosticCheck subclass that also implements
 * FreeHdlDesignerCheck; ids() returns one diagnostic id, "Statements:UnusedResult", in an
 * immutable Set.of.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2207")
public class NonVoidFunctionResultIgnoredCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {
  @Override
  public Set<String> ids() {
    return Set.of("Statements:UnusedResult");
  }
}
