/*
 * Applies the inherited label naming check to every case-generate statement. It keeps separate
 * regular expressions for synthesis files and for simulation files as rule properties. The
 * accessor overrides expose these two fields to StandardLabelNamingConventionCheck.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.StandardLabelNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.parser.CaseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL310")
public class CaseGenerateLabelNamingConventionCheck extends StandardLabelNamingConventionCheck implements HdlDesignerCheck {

  /**
   * The default pattern is the same for both file kinds; changing one property leaves the other
   * unchanged.
   */
  @RuleProperty(
    key = "synthesisFormat",
    description = "Regular expression to match for synthesis files.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$")
  public String synthesisFormat = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  @RuleProperty(
    key = "simulationFormat",
    description = "Regular expression to match for simulation files.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$")
  public String simulationFormat = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  /**
   * It only delegates, adding no per-file state to the inherited visit.
   */
  @Override
  public void visitDesignFile(DesignFileTree tree) {
    super.visitDesignFile(tree);
  }

  @Override
  public void visitCaseGenerateStatement(CaseGenerateStatementTree tree) {
    // checkForIssues runs before super, so an outer case-generate label is checked before the
    // labels of statements nested inside it.
    checkForIssues(tree);
    super.visitCaseGenerateStatement(tree);
  }

  @Override
  public String getSynthesisFormat() {
    return synthesisFormat;
  }

  @Override
  public void setSynthesisFormat(String format) {
    this.synthesisFormat = format;
  }

  @Override
  public String getSimulationFormat() {
    return simulationFormat;
  }

  @Override
  public void setSimulationFormat(String format) {
    this.simulationFormat = format;
  }
}
