/*
 * Binds rule VERILOG2041 to the parser's empty-body diagnostic and swaps the diagnostic's text for
 * a fixed instruction. Secondary locations and retrieveIssues come from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2041")
public class EmptyBodyConditionalStatementLoopCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of(
      "Parser:EmptyBody"
    );
  }

  @Override
  public String message(String diagnosticMessage) {
    // The argument is unused, so conditionals and loops get the same wording.
    return "Add a body to this conditional statement or loop.";
  }

}
