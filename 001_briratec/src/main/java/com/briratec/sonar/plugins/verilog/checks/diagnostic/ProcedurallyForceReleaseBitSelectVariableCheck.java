/*
 * Ties Sonar rule VERILOG2025 to the single slang diagnostic id "Statements:BadProceduralForce";
 * only ids() is overridden, and all other behaviour is inherited from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2025")
public class ProcedurallyForceReleaseBitSelectVariableCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Statements:BadProceduralForce");
  }

}
