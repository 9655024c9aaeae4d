/*
 * Maps Sonar rule VERILOG2102 to the single diagnostic identifier
 * "ConstEval:ConstEvalStaticSkipped", which ids() returns as an immutable one-element set.
 * Everything else, including message text, is inherited from SlangDiagnosticCheck unchanged.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2102")
public class StaticVariableInitializerInsideConstantFunctionCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "ConstEval:ConstEvalStaticSkipped"
    );
  }

}
