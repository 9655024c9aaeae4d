/*
 * Links rule VERILOG2125 to "Expressions:IncDecBit" and overrides only ids().
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2125")
public class IncDecBitCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {
  /**
   * Returns an unmodifiable set with a single element.
   */
  @Override
  public Set<String> ids() {
    return Set.of("Expressions:IncDecBit");
  }
}
