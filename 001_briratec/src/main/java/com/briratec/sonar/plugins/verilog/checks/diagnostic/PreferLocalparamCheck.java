/*
 * Ties Sonar rule VERILOG2185 to the single slang diagnostic id "Declarations:PreferLocalparam";
 * only ids() is overridden, and the rest is inherited from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2185")
public class PreferLocalparamCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Declarations:PreferLocalparam");
  }

}
