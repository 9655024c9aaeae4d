/*
 * Binds rule VERILOG2051 to the diagnostic that asks for an explicit static initializer and
 * replaces its text with a fixed instruction. Secondary locations and retrieveIssues are inherited
 * from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2051")
public class ExplicitStaticVariableCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of(
      "Declarations:StaticInitializerMustBeExplicit"
    );
  }

  @Override
  public String message(String diagnosticMessage) {
    // The argument is unused; the escaped quotes show static in double quotes in the message.
    return "Add the \"static\" keyword to the initialization of this variable.";
  }

}
