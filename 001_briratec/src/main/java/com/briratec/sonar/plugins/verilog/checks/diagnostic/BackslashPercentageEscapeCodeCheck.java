/*
 * Ties the diagnostic id Lexer:NonstandardEscapeCode to rule VERILOG2078 and reports it with a
 * fixed replacement hint.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2078")
public class BackslashPercentageEscapeCodeCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Lexer:NonstandardEscapeCode");
  }

  @Override
  public String message(String ignored) {
    return "Replace non-standard character escape sequence '\\%' with '%%'.";
  }
}
