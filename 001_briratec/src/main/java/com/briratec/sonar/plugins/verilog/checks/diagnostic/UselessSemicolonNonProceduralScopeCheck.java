/*
 * Reports each slang diagnostic with id Declarations:EmptyMember as a rule issue.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2042")
public class UselessSemicolonNonProceduralScopeCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Declarations:EmptyMember");
  }

  @Override
  public String message(String message) {
    // The diagnostic's own text is ignored, so every issue carries this same fixed wording.
    return "Remove this useless semicolon.";
  }
}
