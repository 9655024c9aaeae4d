/*
 * Maps Sonar rule VERILOG2156 to the single diagnostic identifier
 * "Declarations:UnconnectedOutputPort", which ids() returns as an immutable one-element set. All
 * other behavior is inherited from SlangDiagnosticCheck unchanged.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2156")
public class UnconnectedOutputPortCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Declarations:UnconnectedOutputPort"
    );
  }

}
