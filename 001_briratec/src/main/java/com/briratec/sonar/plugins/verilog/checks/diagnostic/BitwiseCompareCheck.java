/*
 * Ties the diagnostic id Analysis:BitwiseCompare to rule VERILOG2243. It keeps the inherited
 * message handling, since no message method is overridden.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2243")
public class BitwiseCompareCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Analysis:BitwiseCompare");
  }
}
