/*
 * Maps Sonar rule VERILOG2113 to the diagnostic identifier "Lookup:UnknownSystemName", returned as
 * an immutable set by ids(). Everything else, including message handling, is inherited from
 * SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2113")
public class UnknownSystemTaskCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Lookup:UnknownSystemName"
    );
  }

}
