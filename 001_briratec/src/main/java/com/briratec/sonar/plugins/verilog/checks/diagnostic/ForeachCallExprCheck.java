package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Binds rule VERILOG2164 to the parser's foreach call expression diagnostic; only the id set
 * differs from SlangDiagnosticCheck.
 */
@Rule(key = "VERILOG2164")
public class ForeachCallExprCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Parser:ForeachCallExpr");
  }

}
