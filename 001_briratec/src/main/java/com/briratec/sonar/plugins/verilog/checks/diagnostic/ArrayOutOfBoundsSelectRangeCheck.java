/*
 * Ties the diagnostic id Expressions:RangeOOB to rule VERILOG2089. It keeps the inherited message
 * handling, since no message method is overridden here.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2089")
public class ArrayOutOfBoundsSelectRangeCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:RangeOOB");
  }
}
