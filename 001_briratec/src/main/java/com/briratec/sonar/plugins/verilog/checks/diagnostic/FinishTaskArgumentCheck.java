/*
 * Binds rule VERILOG2054 to the bad $finish argument diagnostic and reports a fixed message
 * listing the accepted values. Everything else is inherited from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2054")
public class FinishTaskArgumentCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("SysFuncs:BadFinishNum");
  }

  @Override
  public String message(String diagnosticMessage) {
    return "Set the $finish argument to 0, 1 or 2.";
  }

}
