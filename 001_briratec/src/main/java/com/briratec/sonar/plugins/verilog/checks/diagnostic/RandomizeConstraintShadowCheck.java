package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Ties Sonar rule VERILOG2202 to the single slang diagnostic id
 * "Lookup:RandomizeConstraintShadow"; only ids() is overridden, and all other behaviour is
 * inherited from SlangDiagnosticCheck.
 */
@Rule(key = "VERILOG2202")
public class RandomizeConstraintShadowCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Lookup:RandomizeConstraintShadow");
  }

}
