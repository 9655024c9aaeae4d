/*
 * Ties rule VERILOG2028 to "Statements:CaseZWithX" and rewrites the reported question into an
 * instruction before handing it to the inherited message method.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2028")
public class CasezWithXCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {
  @Override
  public Set<String> ids() {
    return Set.of("Statements:CaseZWithX");
  }

  /**
   * For example, "... bits; should this be a 'casex' statement?" becomes "... bits. Convert to
   * 'casex' statement". Text without that exact phrase passes through unchanged, and a null
   * message throws NullPointerException.
   */
  @Override
  public String message(String message) {
    return super.message(message.replace("; should this be a 'casex' statement?", ". Convert to 'casex' statement"));
  }
}
