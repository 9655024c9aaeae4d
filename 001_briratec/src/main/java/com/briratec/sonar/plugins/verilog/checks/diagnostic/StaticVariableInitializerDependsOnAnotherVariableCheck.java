/*
 * Maps Sonar rule VERILOG2100 to the single diagnostic identifier "Declarations:StaticInitOrder",
 * which ids() returns as an immutable one-element set. Everything else, including message text, is
 * inherited from SlangDiagnosticCheck unchanged.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2100")
public class StaticVariableInitializerDependsOnAnotherVariableCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Declarations:StaticInitOrder"
    );
  }

}
