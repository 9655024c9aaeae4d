/*
 * Ties the diagnostic id Expressions:CaseOutsideRange to rule VERILOG2131 and recasts its text as
 * an instruction.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2131")
public class CaseOutsideRangeCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:CaseOutsideRange");
  }

  @Override
  public String message(String message) {
    return super.message("Fix this " + message.replace("can never match", "that can never match"));
  }
}
