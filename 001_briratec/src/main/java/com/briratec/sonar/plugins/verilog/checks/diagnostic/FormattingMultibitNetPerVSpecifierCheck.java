/*
 * Binds rule VERILOG2059 to the multibit strength format diagnostic. It overrides only the
 * secondary-location label and leaves the message and retrieveIssues to SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2059")
public class FormattingMultibitNetPerVSpecifierCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of(
      "SysFuncs:FormatMultibitStrength"
    );
  }

  @Override
  public String secondaryLocationMessage(String diagnosticMessage) {
    // The argument is unused, so every secondary location gets this label.
    return "Format specifier";
  }

}
