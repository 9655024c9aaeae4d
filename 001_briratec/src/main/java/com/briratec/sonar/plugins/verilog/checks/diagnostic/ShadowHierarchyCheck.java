/*
 * Maps Sonar rule VERILOG2231 to the single diagnostic identifier "Analysis:ShadowHierarchy",
 * returned as an immutable set by ids(). All other behavior comes from SlangDiagnosticCheck, and
 * the class implements HdlDesignerCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2231")
public class ShadowHierarchyCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Analysis:ShadowHierarchy"
    );
  }

}
