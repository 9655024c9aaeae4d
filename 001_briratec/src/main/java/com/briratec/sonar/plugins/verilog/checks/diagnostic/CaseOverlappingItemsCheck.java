/*
 * Ties the diagnostic id Analysis:CaseOverlap to rule VERILOG2146. It extends the main text with
 * advice and gives secondary locations a fixed label.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2146")
public class CaseOverlappingItemsCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Analysis:CaseOverlap");
  }

  @Override
  public String message(String message) {
    return super.message(message + ". Update the overlapping item");
  }

  @Override
  public String secondaryLocationMessage(String ignored) {
    return "Overlapping item";
  }
}
