/*
 * Ties the diagnostic id Expressions:IndexOOB to rule VERILOG2062. It keeps the inherited message
 * handling, since no message method is overridden.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2062")
public class ArrayOutOfBoundsValueCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Expressions:IndexOOB");
  }
}
