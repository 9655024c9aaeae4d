/*
 * Checks the labels of each process in a fixed order and raises at most one issue per process. It
 * looks first for a missing begin label, then for a missing end label when mandatoryEndLabel is
 * true, then for an end label whose text differs from the begin label.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;

import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Reports processes without a label, labelled processes without an end label when
 * mandatoryEndLabel is set, and end labels that differ from the begin label.
 */
@Rule(key = "VHDL008")
public class ProcessLabelCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  /**
   * End labels are required unless the rule property turns this off.
   */
  private static final boolean END_LABEL_PARAMETER_DEFAULT = true;

  @RuleProperty(
    key = "mandatoryEndLabel",
    description = "Set to 'true' to check that end label is present. Set to 'false' otherwise.",
    defaultValue = "" + END_LABEL_PARAMETER_DEFAULT)
  public boolean mandatoryEndLabel = END_LABEL_PARAMETER_DEFAULT;

  @Override
  public void visitProcessStatement(ProcessStatementTree tree) {
    // Without a begin label the end label is not examined at all.
    if (tree.label() == null) {
      addPreciseIssue(tree.beginStatementKeyword(), "Add a label.");
    } else if (tree.endLabel() == null) {
      if (mandatoryEndLabel) {
        addPreciseIssue(tree.endKeyword(), "Add an end label.");
      }
    } else if (!tree.label().identifier().text().equalsIgnoreCase(tree.endLabel().text())) {
      // The labels are compared ignoring case, so "p1" against "P1" passes. An end label "p2" is
      // reported at the end label, with the begin label as a secondary location.
      addPreciseIssue(tree.endLabel(), "Rename this end label to match its begin label.",
        List.of(new HdlIssueLocation(tree.label().identifier(), "Begin label mismatch")));
    }
    super.visitProcessStatement(tree);
  }
}
