/*
 * Binds rule VERILOG2037 to the duplicated timing path diagnostic, with fixed primary and
 * secondary texts. It also narrows the secondary locations: of the list given to
 * secondaryLocations, only the entry at index 1 is forwarded to the inherited implementation,
 * which builds the HdlIssueLocation list.
 */
package com.briratec.sonar.plugins.verilog.checks.diagnostic;

import com.briratec.slang.helpers.Diagnostic;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangDiagnosticCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG2037")
public class DuplicatedTimingPathsCheck extends SlangDiagnosticCheck implements FreeHdlDesignerCheck {

  @Override
  public Set<String> ids() {
    return Set.of(
      "Declarations:DupTimingPath"
    );
  }

  @Override
  public String message(String diagnosticMessage) {
    return "Remove duplicated timing path.";
  }

  @Override
  public String secondaryLocationMessage(String diagnosticMessage) {
    return "Duplicated timing path";
  }

  // Only the second diagnostic is kept as secondary location
  @Override
  public List<HdlIssueLocation> secondaryLocations(List<Diagnostic> diagnostics) {
    // The list needs at least two entries, because with fewer get(1) throws
    // IndexOutOfBoundsException. Given [a, b, c], only b becomes a secondary location, and a and c
    // are dropped.
    List<Diagnostic> filteredLocations = new ArrayList<>();
    filteredLocations.add(diagnostics.get(1));
    return super.secondaryLocations(filteredLocations);
  }

}
