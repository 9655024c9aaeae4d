/*
 * Maps Sonar rule VERILOG2086 to the single diagnostic identifier "Expressions:UnsizedInConcat",
 * returned as an immutable set by ids(). The class implements HdlDesignerCheck and otherwise
 * relies on SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2086")
public class UnsizedTypeInConcatenationCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Expressions:UnsizedInConcat"
    );
  }

}
