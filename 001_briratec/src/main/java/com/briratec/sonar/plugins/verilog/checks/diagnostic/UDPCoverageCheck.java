/*
 * Maps Sonar rule VERILOG2155 to the single diagnostic identifier "Declarations:UdpCoverage",
 * returned as an immutable set by ids(). Everything else, including message handling, is inherited
 * from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2155")
public class UDPCoverageCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  public Set<String> ids() {
    return Set.of(
      "Declarations:UdpCoverage"
    );
  }

}
