/*
 * Ties the diagnostic id SysFuncs:BitsOfIntegerConstant to rule VERILOG2209. It keeps the
 * inherited message handling, since no message method is overridden here.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2209")
public class BitsOfIntegerConstantCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("SysFuncs:BitsOfIntegerConstant");
  }
}
