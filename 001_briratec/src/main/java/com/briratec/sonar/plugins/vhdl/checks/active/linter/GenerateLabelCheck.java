/*
 * Checks labels on for, case and if generate statements. It reports a missing begin label, a
 * missing end label when mandatoryEndLabel is set, and an end label that differs from its begin
 * label. Each visit method reports its own issues and then calls super, so nested generate
 * statements are checked too. The if-generate visit checks only the end label.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.CaseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;

import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL214")
public class GenerateLabelCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final boolean END_LABEL_PARAMETER_DEFAULT = true;
  private static final String END_LABEL_PARAMETER_DESCRIPTION = "Set to 'true' to check that end label is present. " +
    "Set to 'false' otherwise.";

  /**
   * When false, a missing end label is accepted, but an end label that is present must still
   * match.
   */
  @RuleProperty(
    key = "mandatoryEndLabel",
    description = END_LABEL_PARAMETER_DESCRIPTION,
    defaultValue = "" + END_LABEL_PARAMETER_DEFAULT)
  public boolean mandatoryEndLabel = END_LABEL_PARAMETER_DEFAULT;

  @Override
  public void visitForGenerateStatement(ForGenerateStatementTree tree) {
    if (tree.label() == null) {
      addPreciseIssue(tree.beginStatementKeyword(), "Add a label.");
    }
    // An end label is demanded only when a begin label exists, so an unlabelled statement gets one
    // issue, not two.
    if (mandatoryEndLabel && tree.label() != null && tree.endLabel() == null) {
      addPreciseIssue(tree.endKeyword(), "Add an end label.");
    }
    // Labels are compared ignoring letter case, as VHDL identifiers are.
    if (tree.label() != null && tree.endLabel() != null && !tree.label().identifier().text().equalsIgnoreCase(tree.endLabel().text())) {
      // The begin label is attached as a secondary location, so both names can be seen side by
      // side.
      addPreciseIssue(tree.endLabel(), "Rename this end label to match its begin label.",
        List.of(new HdlIssueLocation(tree.label(), "Begin label mismatch")));
    }
    super.visitForGenerateStatement(tree);
  }

  @Override
  public void visitCaseGenerateStatement(CaseGenerateStatementTree tree) {
    if (tree.label() == null) {
      addPreciseIssue(tree.beginStatementKeyword(), "Add a label.");
    }
    // Same rule as for for-generate: no end-label issue without a begin label.
    if (mandatoryEndLabel && tree.label() != null && tree.endLabel() == null) {
      addPreciseIssue(tree.endKeyword(), "Add an end label.");
    }
    // Here too, the comparison ignores letter case, so "Gen" and "GEN" match.
    if (tree.label() != null && tree.endLabel() != null && !tree.label().identifier().text().equalsIgnoreCase(tree.endLabel().text())) {
      addPreciseIssue(tree.endLabel(), "Rename this end label to match its begin label.",
        List.of(new HdlIssueLocation(tree.label(), "Begin label mismatch")));
    }
    super.visitCaseGenerateStatement(tree);
  }

  @Override
  public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
    // The end label is required regardless of the begin label, since no begin-label check is made
    // here.
    if (mandatoryEndLabel && tree.endLabel() == null) {
      addPreciseIssue(tree.endKeyword(), "Add an end label.");
    }
    // The end label here is a node, so the texts of its identifier token and the begin label's
    // identifier token are compared.
    if (tree.endLabel() != null && !tree.label().identifier().text().equalsIgnoreCase(tree.endLabel().identifier().text())) {
      addPreciseIssue(tree.endLabel().identifier(), "Rename this end label to match its begin label.",
        List.of(new HdlIssueLocation(tree.label().identifier(), "Begin label mismatch")));
    }
    super.visitIfGenerateStatement(tree);
  }
}
