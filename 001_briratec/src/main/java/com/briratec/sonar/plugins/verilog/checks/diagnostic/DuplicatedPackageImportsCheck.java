/*
 * Binds rule VERILOG2036 to the lookup diagnostic for a repeated package import and replaces both
 * texts with fixed strings. The primary message and the secondary-location label are overridden,
 * while retrieveIssues is inherited from SlangDiagnosticCheck.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2036")
public class DuplicatedPackageImportsCheck extends SlangDiagnosticCheck implements HdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of(
      "Lookup:DuplicateImport"
    );
  }

  @Override
  public String message(String diagnosticMessage) {
    // Discards the diagnostic's own wording in favour of a fixed instruction.
    return "Remove duplicated import declaration.";
  }

  @Override
  public String secondaryLocationMessage(String diagnosticMessage) {
    return "Duplicated import declaration";
  }

}
