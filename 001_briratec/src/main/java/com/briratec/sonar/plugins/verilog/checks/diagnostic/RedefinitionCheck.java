package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Ties Sonar rule VERILOG2200 to the single slang diagnostic id "Lookup:Redefinition"; only ids()
 * is overridden, and all other behaviour is inherited from SlangDiagnosticCheck.
 */
@Rule(key = "VERILOG2200")
public class RedefinitionCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Lookup:Redefinition");
  }

}
