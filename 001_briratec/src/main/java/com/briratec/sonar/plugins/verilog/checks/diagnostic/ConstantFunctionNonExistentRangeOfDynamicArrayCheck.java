/*
 * Binds rule VERILOG2064 to "ConstEval:ConstEvalDynamicArrayRange" and overrides nothing but
 * ids().
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2064")
public class ConstantFunctionNonExistentRangeOfDynamicArrayCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {
  /**
   * A sibling rule returns the DynamicArrayIndex identifier; this one returns only the Range
   * variant.
   */
  @Override
  public Set<String> ids() {
    return Set.of("ConstEval:ConstEvalDynamicArrayRange");
  }
}
