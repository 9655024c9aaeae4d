/*
 * Reports each slang diagnostic with id Tidy:XilinxDoNotCareValues as a rule issue.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2123")
public class XilinxDoNotCareValueCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Tidy:XilinxDoNotCareValues");
  }

  /**
   * The diagnostic's own text is ignored, and every issue gets this fixed advice instead.
   */
  @Override
  public String message(String message) {
    return "Use of x'd? for do-not-care values is not recommended. Use x'b? instead.";
  }
}
