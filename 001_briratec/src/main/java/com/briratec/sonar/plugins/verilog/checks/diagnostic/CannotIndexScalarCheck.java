/*
 * Ties the diagnostic id Expressions:CannotIndexScalar to rule VERILOG2186. It keeps the inherited
 * message handling, since no message method is overridden here.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2186")
public class CannotIndexScalarCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:CannotIndexScalar");
  }
}
