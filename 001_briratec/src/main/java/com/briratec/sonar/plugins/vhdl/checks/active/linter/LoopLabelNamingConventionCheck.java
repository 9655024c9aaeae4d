/*
 * Applies the label naming rule inherited from StandardLabelNamingConventionCheck to the labels of
 * for, while and infinite loops. The three visitor overrides only route each loop to the inherited
 * checkForIssues, and the getters and setters expose the two regular expression properties to that
 * inherited logic.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.StandardLabelNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.parser.LoopStatementTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL322")
public class LoopLabelNamingConventionCheck extends StandardLabelNamingConventionCheck
    implements HdlDesignerCheck {
  /**
   * Pattern used for synthesis files; its default string is the same as that of simulationFormat,
   * so both kinds of file follow one convention unless configured apart.
   */
  @RuleProperty(
      key = "synthesisFormat",
      description =
          "Regular expression to match for synthesis files.\n"
              + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
      defaultValue = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$")
  public String synthesisFormat = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  /**
   * Pattern used for simulation files, returned by getSimulationFormat.
   */
  @RuleProperty(
      key = "simulationFormat",
      description =
          "Regular expression to match for simulation files.\n"
              + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
      defaultValue = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$")
  public String simulationFormat = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  @Override
  public void visitForLoopStatement(LoopStatementTree tree) {
    // The label is checked before the superclass visit, so an outer loop's label is reported
    // before those of loops nested in it.
    checkForIssues(tree);
    super.visitForLoopStatement(tree);
  }

  @Override
  public void visitWhileLoopStatement(LoopStatementTree tree) {
    checkForIssues(tree);
    super.visitWhileLoopStatement(tree);
  }

  @Override
  public void visitInfiniteLoopStatement(LoopStatementTree tree) {
    checkForIssues(tree);
    super.visitInfiniteLoopStatement(tree);
  }

  @Override
  public String getSynthesisFormat() {
    return this.synthesisFormat;
  }

  /**
   * Replaces the rule property value, so the next check reads the new pattern.
   */
  @Override
  public void setSynthesisFormat(String format) {
    this.synthesisFormat = format;
  }

  @Override
  public String getSimulationFormat() {
    return this.simulationFormat;
  }

  @Override
  public void setSimulationFormat(String format) {
    this.simulationFormat = format;
  }
}
