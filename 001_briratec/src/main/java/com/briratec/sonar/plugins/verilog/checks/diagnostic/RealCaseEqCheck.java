package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Ties Sonar rule VERILOG2193 to the single slang diagnostic id "Expressions:RealCaseEq"; only
 * ids() is overridden, and the rest is inherited from SlangDiagnosticCheck.
 */
@Rule(key = "VERILOG2193")
public class RealCaseEqCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:RealCaseEq");
  }

}
