/*
 * Ties the diagnostic id Statements:CaseNotWildcard to rule VERILOG2148. It rewrites the trailing
 * question in the text into advice and labels secondary locations.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2148")
public class CaseNotWildcardCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of("Statements:CaseNotWildcard");
  }

  @Override
  public String message(String message) {
    return super.message(message.replace("; should this be a 'casex' or 'casez' statement?", ". Convert to 'casex' or 'casez' statement"));
  }

  @Override
  public String secondaryLocationMessage(String ignored) {
    return "Covering item";
  }
}
