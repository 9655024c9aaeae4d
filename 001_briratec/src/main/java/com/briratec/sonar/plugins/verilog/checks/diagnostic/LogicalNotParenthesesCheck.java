/*
 * Ties rule VERILOG2149 to "Expressions:LogicalNotParentheses" and appends a parenthesization hint
 * before the inherited message method runs.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2149")
public class LogicalNotParenthesesCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {
  @Override
  public Set<String> ids() {
    return Set.of("Expressions:LogicalNotParentheses");
  }

  /**
   * For example, "logical not" becomes "logical not. Add parentheses to make the intent clear".
   * String concatenation turns a null message into "null" plus that suffix.
   */
  @Override
  public String message(String message) {
    return super.message(message + ". Add parentheses to make the intent clear");
  }
}
