/*
 * Ties Sonar rule VERILOG2120 to the single slang diagnostic id "Declarations:InvalidPulseStyle";
 * only ids() is overridden, and all other behaviour is inherited from SlangDiagnosticCheck,
 * whatever the long class name suggests.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2120")
public class PulsestyleShowcancelledTargetsOutputTerminalPreviouslyUsedInTimingPathDeclarationCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Declarations:InvalidPulseStyle");
  }

}
