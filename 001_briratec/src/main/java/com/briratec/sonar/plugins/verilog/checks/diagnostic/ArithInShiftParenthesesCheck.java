/*
 * Ties the diagnostic id Expressions:ArithInShift to rule VERILOG2135 and extends its text with
 * advice.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2135")
public class ArithInShiftParenthesesCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:ArithInShift");
  }

  @Override
  public String message(String message) {
    return super.message(message + ". Add parentheses to make the intent clear");
  }
}
