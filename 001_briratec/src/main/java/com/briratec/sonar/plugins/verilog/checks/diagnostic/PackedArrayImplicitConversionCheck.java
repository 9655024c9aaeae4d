/*
 * Ties Sonar rule VERILOG2129 to the slang diagnostic id "Expressions:PackedArrayConv", and
 * rewords each message before passing it to the inherited message method.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2129")
public class PackedArrayImplicitConversionCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:PackedArrayConv");
  }

  @Override
  public String message(String message) {
    // The incoming text is prefixed, so "x" goes on as super.message("Review this x").
    return super.message("Review this " + message);
  }

}
