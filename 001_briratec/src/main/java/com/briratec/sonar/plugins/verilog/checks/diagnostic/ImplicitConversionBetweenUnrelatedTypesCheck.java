/*
 * Binds rule VERILOG2061 to the implicit conversion diagnostic and puts a prefix on the
 * diagnostic's text before handing it to the inherited message formatting.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2061")
public class ImplicitConversionBetweenUnrelatedTypesCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:ImplicitConvert");
  }

  @Override
  public String message(String diagnosticMessage) {
    // The prefix is added before calling super.message, so for input X the base method receives
    // "Review this X" and not the raw text.
    return super.message("Review this " + diagnosticMessage);
  }

}
