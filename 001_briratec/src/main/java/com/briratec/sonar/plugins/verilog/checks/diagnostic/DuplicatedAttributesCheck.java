/*
 * Binds rule VERILOG2034 to the single duplicate-attribute diagnostic id returned by ids(). It
 * overrides only the secondary-location label and inherits retrieveIssues and the primary message
 * from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2034")
public class DuplicatedAttributesCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of(
      "Declarations:DuplicateAttribute"
    );
  }

  @Override
  public String secondaryLocationMessage(String diagnosticMessage) {
    // The diagnostic text is ignored, so every secondary location gets this same label.
    return "Duplicated attribute";
  }

}
