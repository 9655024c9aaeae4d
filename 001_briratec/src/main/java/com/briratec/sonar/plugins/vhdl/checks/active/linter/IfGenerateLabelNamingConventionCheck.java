/*
 * Checks the label of every "if generate" statement against a naming format. The parent's
 * checkForIssues does the checking. This class stores one format for synthesis files and one for
 * simulation files and exposes both through the overridden accessors.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.StandardLabelNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL044")
public class IfGenerateLabelNamingConventionCheck extends StandardLabelNamingConventionCheck implements HdlDesignerCheck {

  /**
   * Public and annotated so the rule engine can set it from the "synthesisFormat" parameter.
   */
  @RuleProperty(
    key = "synthesisFormat",
    description = SYNTHESIS_FILE_FORMAT_PARAMETER_DESCRIPTION,
    defaultValue = SYNTHESIS_FILE_DEFAULT_FORMAT)
  public String synthesisFormat = SYNTHESIS_FILE_DEFAULT_FORMAT;

  /**
   * Same for the "simulationFormat" parameter.
   */
  @RuleProperty(
    key = "simulationFormat",
    description = SIMULATION_FILE_FORMAT_PARAMETER_DESCRIPTION,
    defaultValue = SIMULATION_FILE_DEFAULT_FORMAT)
  public String simulationFormat = SIMULATION_FILE_DEFAULT_FORMAT;

  @Override
  public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
    // Runs before super so the statement's own label is checked before its nested statements are
    // visited.
    checkForIssues(tree);
    super.visitIfGenerateStatement(tree);
  }

  @Override
  public String getSynthesisFormat() {
    // Returns the synthesis-file format held in the public field.
    return synthesisFormat;
  }

  @Override
  public void setSynthesisFormat(String format) {
    // Writes the same public field the rule parameter targets.
    this.synthesisFormat = format;
  }

  @Override
  public String getSimulationFormat() {
    // Returns the simulation-file format held in the public field.
    return simulationFormat;
  }

  @Override
  public void setSimulationFormat(String format) {
    // Writes the same public field the rule parameter targets.
    this.simulationFormat = format;
  }
}
