/*
 * Ties Sonar rule VERILOG2098 to the single slang diagnostic id "Expressions:SpecifyBlockParam";
 * only ids() is overridden, and all other behaviour is inherited from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2098")
public class ParameterInsideSpecifyBlockCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:SpecifyBlockParam");
  }

}
