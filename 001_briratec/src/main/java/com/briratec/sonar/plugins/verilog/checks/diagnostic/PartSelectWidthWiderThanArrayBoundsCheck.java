/*
 * Ties Sonar rule VERILOG2090 to the single slang diagnostic id "Expressions:RangeWidthOOB"; only
 * ids() is overridden, and all other behaviour is inherited from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2090")
public class PartSelectWidthWiderThanArrayBoundsCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:RangeWidthOOB");
  }

}
