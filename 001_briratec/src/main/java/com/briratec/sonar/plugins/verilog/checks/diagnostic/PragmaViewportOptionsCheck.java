/*
 * Ties Sonar rule VERILOG2069 to the single slang diagnostic id
 * "Preprocessor:InvalidPragmaViewport"; only ids() is overridden, and all other behaviour is
 * inherited from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2069")
public class PragmaViewportOptionsCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Preprocessor:InvalidPragmaViewport");
  }

}
