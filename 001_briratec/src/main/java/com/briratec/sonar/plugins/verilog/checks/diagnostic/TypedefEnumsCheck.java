/*
 * Maps Sonar rule VERILOG2247 to the single diagnostic identifier "Tidy:TypedefEnums", returned as
 * an immutable set by ids(). The class implements HdlDesignerCheck and otherwise relies on
 * SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2247")
public class TypedefEnumsCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Tidy:TypedefEnums"
    );
  }

}
