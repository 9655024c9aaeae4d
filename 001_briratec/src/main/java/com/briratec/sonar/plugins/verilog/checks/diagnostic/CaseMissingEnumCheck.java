/*
 * Ties the diagnostic id Statements:CaseEnumExplicit to rule VERILOG2144 and extends its text with
 * advice.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2144")
public class CaseMissingEnumCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Statements:CaseEnumExplicit");
  }

  @Override
  public String message(String message) {
    return super.message(message + ". Add missing enumerand");
  }
}
