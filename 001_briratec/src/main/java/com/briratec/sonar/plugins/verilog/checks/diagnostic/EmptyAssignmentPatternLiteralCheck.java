/*
 * Binds rule VERILOG2044 to the parser's empty assignment pattern diagnostic id and inherits the
 * message and reporting from SlangDiagnosticCheck without change.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2044")
public class EmptyAssignmentPatternLiteralCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of(
      "Parser:EmptyAssignmentPattern"
    );
  }

}
