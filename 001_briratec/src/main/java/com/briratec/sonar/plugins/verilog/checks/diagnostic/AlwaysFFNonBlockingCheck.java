/*
 * Ties the diagnostic id Tidy:AlwaysFFBlocking to rule VERILOG2122 and reports it with fixed
 * advice.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2122")
public class AlwaysFFNonBlockingCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Tidy:AlwaysFFBlocking");
  }

  @Override
  public String message(String ignored) {
    return "Remove blocking assignment(s) from this \"always_ff\" block.";
  }
}
