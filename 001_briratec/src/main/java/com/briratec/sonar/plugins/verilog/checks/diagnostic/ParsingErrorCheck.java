/*
 * Reports parse failures whatever their diagnostic id. setDiagnostics stores the whole list, and
 * retrieveIssues filters it by severity and raises one issue per diagnostic that remains.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.slang.helpers.Diagnostic;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2124")
public class ParsingErrorCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  /**
   * This is set by setDiagnostics and read by retrieveIssues, so setDiagnostics has to run first.
   */
  private List<Diagnostic> diagnostics;

  @Override
  public void setDiagnostics(List<Diagnostic> diagnostics) {
    this.diagnostics = diagnostics;
  }

  @Override
  public Set<String> ids() {
    // The id set is empty because this class selects diagnostics by severity, not by id.
    return Set.of();
  }

  // Reports every error- or fatal-severity diagnostic, whatever its id
  @Override
  public void retrieveIssues() {
    List<Diagnostic> diags = diagnostics.stream().filter(d -> d.severity() == Diagnostic.Severity.Error || d.severity() == Diagnostic.Severity.Fatal).toList();
    for (Diagnostic diagnostic : diags) {
      // A diagnostic with a range gets a precise issue; one without a range falls back to a line
      // issue at its location.
      if (diagnostic.locationRange() != null) {
        issues().addPreciseIssue(diagnostic.locationRange(), message(diagnostic.message()), secondaryLocations(diagnostic.secondaryLocations()));
      } else {
        issues().addLineIssue(diagnostic.location().file(), diagnostic.location().line(), message(diagnostic.message()), secondaryLocations(diagnostic.secondaryLocations()));
      }
    }
  }

}
