/*
 * Maps Sonar rule VERILOG2097 to the single diagnostic identifier
 * "Expressions:SpecifyPathConditionExpr", whose name differs from the class name. ids() returns it
 * as an immutable set, and the class implements HdlDesignerCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2097")
public class SpecifyBlockConditionSubsetTypesAndOperatorsCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Expressions:SpecifyPathConditionExpr"
    );
  }


}
