package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Ties Sonar rule VERILOG2187 to the single slang diagnostic id "Expressions:RefArgForkJoin"; only
 * ids() is overridden, and the rest is inherited from SlangDiagnosticCheck.
 */
@Rule(key = "VERILOG2187")
public class RefArgForkJoinCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:RefArgForkJoin");
  }

}
