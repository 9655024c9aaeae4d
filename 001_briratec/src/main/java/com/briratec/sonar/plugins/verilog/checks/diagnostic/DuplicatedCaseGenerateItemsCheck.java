/*
 * Binds rule VERILOG2027 to the duplicated case-generate item diagnostic. Apart from the id set
 * and the secondary-location label, everything, including retrieveIssues, is inherited from
 * SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2027")
public class DuplicatedCaseGenerateItemsCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of(
      "Declarations:CaseGenerateDup"
    );
  }

  @Override
  public String secondaryLocationMessage(String diagnosticMessage) {
    // The argument is unused, so each secondary location carries identical wording.
    return "Duplicated item";
  }
}
