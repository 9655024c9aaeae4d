/*
 * Ties the diagnostic id Statements:CaseEnum to rule VERILOG2143 and extends its text with advice.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2143")
public class CaseMissingEnumDefaultCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Statements:CaseEnum");
  }

  @Override
  public String message(String message) {
    return super.message(message + ". Add missing enumerand");
  }
}
