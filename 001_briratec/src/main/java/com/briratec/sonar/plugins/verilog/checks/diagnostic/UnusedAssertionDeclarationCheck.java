/*
 * Maps Sonar rule VERILOG2003 to the diagnostic identifier "Analysis:UnusedAssertionDecl" and
 * extends each reported message with a removal suggestion before the inherited formatting runs.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2003")
public class UnusedAssertionDeclarationCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Analysis:UnusedAssertionDecl"
    );
  }

  /**
   * The suffix is appended before super.message runs, so whatever the base class does to the text
   * also applies to it. For example, a message "X" is passed on as "X should be removed".
   */
  @Override
  public String message(String message) {
    return super.message(message + " should be removed");
  }
}
