/*
 * Ties the diagnostic id Statements:CaseDup to rule VERILOG2145. It extends the main text with
 * advice and gives secondary locations a fixed label.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2145")
public class CaseDuplicatedItemsCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Statements:CaseDup");
  }

  @Override
  public String message(String message) {
    return super.message(message + ". Remove the duplicated item");
  }

  @Override
  public String secondaryLocationMessage(String ignored) {
    return "Duplicated item";
  }
}
