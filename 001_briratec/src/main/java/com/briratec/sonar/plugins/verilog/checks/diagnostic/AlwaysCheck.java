/*
 * Ties the diagnostic id Tidy:NoOldAlwaysSyntax to rule VERILOG2114 and reports it with fixed
 * advice.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2114")
public class AlwaysCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Tidy:NoOldAlwaysSyntax");
  }

  @Override
  public String message(String ignored) {
    return "Use \"always_comb\" or \"always_ff\" or \"always_latch\" instead.";
  }
}
