/*
 * Ties Sonar rule VERILOG2033 to the slang diagnostic id "Parser:DPIPureTask", and replaces the
 * diagnostic's own wording with fixed texts for the issue and its secondary locations.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2033")
public class PureDPITaskCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Parser:DPIPureTask");
  }

  @Override
  public String message(String message) {
    // The incoming text is ignored, so every issue from this rule reads the same.
    return "Remove \"pure\" from this DPI task.";
  }

  @Override
  public String secondaryLocationMessage(String message) {
    // Each secondary location gets this same label, whatever text the diagnostic carries.
    return "pure keyword";
  }

}
