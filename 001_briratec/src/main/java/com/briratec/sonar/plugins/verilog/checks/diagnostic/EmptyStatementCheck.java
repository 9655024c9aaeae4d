/*
 * Binds rule VERILOG2043 to the empty-statement diagnostic and replaces whatever the diagnostic
 * says with a fixed request to delete the stray semicolon. Everything else is inherited from
 * SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2043")
public class EmptyStatementCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of(
      "Statements:EmptyStatement"
    );
  }

  @Override
  public String message(String diagnosticMessage) {
    return "Remove this useless semicolon.";
  }

}
