/*
 * Flags each ordered parameter assignment it is given and asks for a named one instead.
 * setOrderedParamAssignments stores the list that retrieveIssues walks, so the setter must run
 * first. Until then the field is null and the loop throws a NullPointerException.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.OrderedParamAssignment;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.OrderedParamAssignments;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG057")
@SuppressWarnings("javaarchitecture:S7091")
public class NamedParametersCheck extends SlangCrossFileCheck implements OrderedParamAssignments, FreeHdlDesignerCheck {

  /**
   * Used exactly as received, with no filtering, so an empty list yields no issues.
   */
  private List<OrderedParamAssignment> orderedParamAssignments;

  @Override
  public void setOrderedParamAssignments(List<OrderedParamAssignment> orderedParamAssignments) {
    this.orderedParamAssignments = orderedParamAssignments;
  }

  @Override
  public void retrieveIssues() {
    for (var orderedParamAssignment : orderedParamAssignments) {
      issues()
        .addPreciseIssue(
          orderedParamAssignment,
          "Replace by a named param assignment."
        );
    }
  }
}
