package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Ties Sonar rule VERILOG2234 to the single slang diagnostic id "Analysis:ReadWriteExpr"; only
 * ids() is overridden, and the rest is inherited from SlangDiagnosticCheck.
 */
@Rule(key = "VERILOG2234")
public class ReadWriteExprCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Analysis:ReadWriteExpr");
  }

}
