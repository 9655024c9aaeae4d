/*
 * Associates rule VERILOG2056 with "Statements:EventExpressionConstant" and overrides only ids().
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2056")
public class ConstantEventExpressionCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {
  /**
   * The Statements prefix is the identifier's category, and the set built here is unmodifiable.
   */
  @Override
  public Set<String> ids() {
    return Set.of("Statements:EventExpressionConstant");
  }
}
