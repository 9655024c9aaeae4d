/*
 * Reports each slang diagnostic with id Numeric:VectorLiteralOverflow as an issue, worded by the
 * inherited default: capitalized diagnostic text plus a period.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2020")
public class VectorOverflowCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Numeric:VectorLiteralOverflow");
  }
}
