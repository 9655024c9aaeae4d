/*
 * Maps Sonar rule VERILOG2248 to the single diagnostic identifier "Tidy:TypedefStructUnion",
 * returned as an immutable set by ids(). The class implements HdlDesignerCheck and otherwise
 * relies on SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2248")
public class TypedefStructUnionCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Tidy:TypedefStructUnion"
    );
  }

}
