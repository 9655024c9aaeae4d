/*
 * Binds rule VERILOG2060 to the diagnostic for a real value formatted as an integer. The primary
 * message keeps the inherited text and appends advice on fixing it, and secondary locations get a
 * fixed label.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2060")
public class FormattingFunctionImplicitConversionFromRealToIntegerCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of(
      "SysFuncs:FormatRealInt"
    );
  }

  @Override
  public String message(String diagnosticMessage) {
    // The suffix goes after super.message, and its leading space keeps it apart from the base
    // text; for input X the result is the base rendering of X followed by the advice.
    return super.message(diagnosticMessage) + " Update the format specifier or add an explicit cast if the conversion is intended.";
  }

  /**
   * The argument is unused, so every secondary location reads the same.
   */
  @Override
  public String secondaryLocationMessage(String diagnosticMessage) {
    return "Format specifier";
  }

}
