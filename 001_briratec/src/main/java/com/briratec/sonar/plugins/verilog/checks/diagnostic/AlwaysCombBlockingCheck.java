/*
 * Ties the diagnostic id Tidy:AlwaysCombNonBlocking to rule VERILOG2115 and reports it with fixed
 * advice.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2115")
public class AlwaysCombBlockingCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Tidy:AlwaysCombNonBlocking");
  }

  @Override
  public String message(String ignored) {
    return "Remove non-blocking assignment(s) from this \"always_comb\" block.";
  }
}
