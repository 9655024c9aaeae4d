/*
 * Ties Sonar rule VERILOG2175 to the single slang diagnostic id
 * "Declarations:ParameterDoesNotExist"; only ids() is overridden, and all other behaviour is
 * inherited from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2175")
public class ParameterDoesNotExistCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Declarations:ParameterDoesNotExist");
  }

}
