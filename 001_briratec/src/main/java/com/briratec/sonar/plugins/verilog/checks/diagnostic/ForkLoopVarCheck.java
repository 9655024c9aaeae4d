package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Binds rule VERILOG2238 to the analysis diagnostic about fork loop variables; only the id set
 * differs from SlangDiagnosticCheck.
 */
@Rule(key = "VERILOG2238")
public class ForkLoopVarCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Analysis:ForkLoopVar");
  }

}
