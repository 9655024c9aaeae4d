/*
 * Ties Sonar rule VERILOG2087 to the single slang diagnostic id "Preprocessor:ProtectArgList";
 * only ids() is overridden, and all other behaviour is inherited from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2087")
public class PragmaProtectOptionValueCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Preprocessor:ProtectArgList");
  }

}
