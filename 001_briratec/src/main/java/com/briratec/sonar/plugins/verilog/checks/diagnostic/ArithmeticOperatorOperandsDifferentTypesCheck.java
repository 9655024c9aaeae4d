/*
 * Ties the diagnostic id Expressions:ArithOpMismatch to rule VERILOG2024. It keeps the inherited
 * message handling, since no message method is overridden here.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2024")
public class ArithmeticOperatorOperandsDifferentTypesCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:ArithOpMismatch");
  }
}
