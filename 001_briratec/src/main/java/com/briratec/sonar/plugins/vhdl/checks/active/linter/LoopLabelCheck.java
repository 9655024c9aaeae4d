/*
 * Reports VHDL for, while and infinite loops that have no begin label, that have a begin label but
 * no end label while mandatoryEndLabel is true, or whose end label differs from the begin label.
 * Each of the three visitor overrides runs check on the loop and then calls the superclass visit,
 * so loops nested inside it are checked as well.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.IterationSchemeForTree;
import com.briratec.sonar.plugins.vhdl.parser.IterationSchemeWhileTree;
import com.briratec.sonar.plugins.vhdl.parser.LoopStatementTree;

import java.util.List;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL321")
public class LoopLabelCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {
  private static final boolean END_LABEL_PARAMETER_DEFAULT = true;

  private static final String END_LABEL_PARAMETER_DESCRIPTION =
      "Set to 'true' to check that end label is present. Set to 'false' otherwise.";
  /**
   * Rule parameter with a default of true; when false, a labelled loop may omit its end label, but
   * a mismatching end label is still reported.
   */
  @RuleProperty(
      key = "mandatoryEndLabel",
      description = END_LABEL_PARAMETER_DESCRIPTION,
      defaultValue = "" + END_LABEL_PARAMETER_DEFAULT)
  public boolean mandatoryEndLabel = END_LABEL_PARAMETER_DEFAULT;

  @Override
  public void visitForLoopStatement(LoopStatementTree tree) {
    // The for keyword becomes the location of a missing-label issue, so the report points at the
    // loop's kind rather than at the loop keyword.
    check(tree, ((IterationSchemeForTree) tree.iterationScheme()).forKeyword());
    super.visitForLoopStatement(tree);
  }

  @Override
  public void visitWhileLoopStatement(LoopStatementTree tree) {
    check(tree, ((IterationSchemeWhileTree) tree.iterationScheme()).whileKeyword());
    super.visitWhileLoopStatement(tree);
  }

  @Override
  public void visitInfiniteLoopStatement(LoopStatementTree tree) {
    // An infinite loop has no for or while keyword, so null makes check fall back to the loop
    // keyword as the issue location.
    check(tree, null);
    super.visitInfiniteLoopStatement(tree);
  }

  /**
   * Runs up to three independent tests, so one loop can receive both a missing-end-label issue and
   * no other, or a mismatch issue with a secondary location on the begin label.
   */
  private void check(LoopStatementTree tree, @Nullable VhdlSyntaxToken kindOfLoopKeyword) {
    if (tree.label() == null) {
      addPreciseIssue(
          kindOfLoopKeyword != null ? kindOfLoopKeyword : tree.loopKeyword(), "Add a label.");
    }
    // The end label is only demanded when a begin label exists, so an unlabelled loop gets one
    // issue, not two.
    if (mandatoryEndLabel && tree.label() != null && tree.endLabel() == null) {
      addPreciseIssue(tree.endLoopKeyword(), "Add an end label.");
    }
    // This runs whatever mandatoryEndLabel says. Letter case is ignored, as in VHDL, so "L1"
    // against "l1" is not reported.
    if ((tree.label() != null && tree.endLabel() != null)
        && !tree.label().identifier().text().equalsIgnoreCase(tree.endLabel().text())) {
      // CHECKSTYLE: OFF
      addPreciseIssue(
          tree.endLabel(),
          "Rename this end label to match its begin label.",
          List.of(new HdlIssueLocation(tree.label().identifier(), "Begin label mismatch")));
      // CHECKSTYLE: ON
    }
  }
}
