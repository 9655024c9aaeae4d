/*
 * Ties the diagnostic id Expressions:BitwiseRelPrecedence to rule VERILOG2132 and extends its text
 * with advice.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2132")
public class BitwiseRelPrecedenceCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:BitwiseRelPrecedence");
  }

  @Override
  public String message(String message) {
    return super.message(message + ". Add parentheses to make the intent clear");
  }
}
