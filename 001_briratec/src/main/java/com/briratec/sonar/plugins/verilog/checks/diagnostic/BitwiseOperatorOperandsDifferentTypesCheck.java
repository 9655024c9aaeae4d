/*
 * Ties the diagnostic id Expressions:BitwiseOpMismatch to rule VERILOG2026. It keeps the inherited
 * message handling, since no message method is overridden here.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2026")
public class BitwiseOperatorOperandsDifferentTypesCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:BitwiseOpMismatch");
  }
}
