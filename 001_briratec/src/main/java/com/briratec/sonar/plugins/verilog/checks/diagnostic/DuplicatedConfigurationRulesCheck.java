/*
 * Binds rule VERILOG2035 to the duplicated configuration rule diagnostic. It supplies the id and a
 * fixed secondary-location label, and inherits message and retrieveIssues from
 * SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2035")
public class DuplicatedConfigurationRulesCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of(
      "Declarations:DupConfigRule"
    );
  }

  @Override
  public String secondaryLocationMessage(String diagnosticMessage) {
    // The argument is unused, so the label is the same for every diagnostic.
    return "Duplicated configuration rule";
  }

}
