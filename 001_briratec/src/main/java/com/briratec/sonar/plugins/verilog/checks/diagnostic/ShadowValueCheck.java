/*
 * Maps Sonar rule VERILOG2230 to the single diagnostic identifier "Analysis:ShadowValue", returned
 * as an immutable set by ids(). Everything else, including message handling, is inherited from
 * SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2230")
public class ShadowValueCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Analysis:ShadowValue"
    );
  }

}
