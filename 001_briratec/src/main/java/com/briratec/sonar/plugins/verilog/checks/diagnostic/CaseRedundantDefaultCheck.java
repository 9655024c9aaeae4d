/*
 * Ties the diagnostic id Statements:CaseRedundantDefault to rule VERILOG2139 and extends its text
 * with advice.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2139")
public class CaseRedundantDefaultCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Statements:CaseRedundantDefault");
  }

  @Override
  public String message(String message) {
    return super.message(message + ". Remove this 'default' label");
  }
}
