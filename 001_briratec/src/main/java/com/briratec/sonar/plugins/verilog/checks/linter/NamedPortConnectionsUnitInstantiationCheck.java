/*
 * Raises one issue for each ordered port connection supplied and asks for a named connection in
 * its place. setOrderedPortConnections stores the list that retrieveIssues walks, so it must be
 * called first. Before that the field is null and iterating it throws a NullPointerException.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.OrderedPortConnection;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.OrderedPortConnections;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG058")
@SuppressWarnings("javaarchitecture:S7091")
public class NamedPortConnectionsUnitInstantiationCheck extends SlangCrossFileCheck implements OrderedPortConnections, HdlDesignerCheck {

  /**
   * Used as given, with each element becoming exactly one issue, so an empty list reports nothing.
   */
  private List<OrderedPortConnection> orderedPortConnections;

  @Override
  public void setOrderedPortConnections(List<OrderedPortConnection> orderedPortConnections) {
    this.orderedPortConnections = orderedPortConnections;
  }

  @Override
  public void retrieveIssues() {
    for (var orderedPortConnection : orderedPortConnections) {
      issues()
        .addPreciseIssue(
          orderedPortConnection,
          "Replace by a named port connection."
        );
    }
  }
}
