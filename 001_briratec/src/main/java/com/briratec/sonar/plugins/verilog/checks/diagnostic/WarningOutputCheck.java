/*
 * Reports each slang diagnostic with id Declarations:WarningTask as a rule issue.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2021")
public class WarningOutputCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Declarations:WarningTask");
  }

  /**
   * Overrides the default wording so the diagnostic text passes through unchanged: no
   * capitalization and no added period.
   */
  @Override
  public String message(String message) {
    return message;
  }
}
