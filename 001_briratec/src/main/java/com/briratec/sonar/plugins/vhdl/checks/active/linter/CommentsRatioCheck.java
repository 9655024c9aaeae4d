/*
 * Computes, for each design file, the percentage of comment lines against lines of code, and
 * raises one file-level issue when that percentage is below a threshold. The threshold depends on
 * whether the context marks the file as synthesis or simulation. Two measure visitors count the
 * lines over the whole tree before the normal traversal continues.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.vhdl.measures.visitors.LinesOfCodeVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.Locale;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL307")
public class CommentsRatioCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  /**
   * Thresholds are percentages: 20 means at least one comment line for every five lines of code.
   */
  private static final int DEFAULT_MIN_SYNTHESIS = 20;
  private static final int DEFAULT_MIN_SIMULATION = 10;

  @RuleProperty(
      key = "min_synthesis",
      description = "Minimum comments ratio on synthesis files (integer between 0 and 100)",
      defaultValue = "" + DEFAULT_MIN_SYNTHESIS,
      type = "INTEGER")
  public int minSynthesis = DEFAULT_MIN_SYNTHESIS;

  @RuleProperty(
      key = "min_simulation",
      description = "Minimum comments ratio on simulation files (integer between 0 and 100)",
      defaultValue = "" + DEFAULT_MIN_SIMULATION)
  public int minSimulation = DEFAULT_MIN_SIMULATION;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    int linesOfComments = new CommentLinesVisitor(tree).getNumberOfCommentLines();
    int linesOfCode = new LinesOfCodeVisitor(tree).getNumberOfLinesOfCode();

    // Comment lines are divided by code lines and multiplied by 100, so 15 comment lines over 100
    // code lines give 15.0. With zero code lines, the double division gives infinity or NaN,
    // neither compares as lower than the threshold, and no issue is raised.
    double commentsRatio = ((double) linesOfComments / (double) linesOfCode) * 100.0;
    // Any file the context does not mark as synthesis uses minSimulation.
    double minCommentsRatio = context().isSynthesisFile() ? minSynthesis:minSimulation;

    if (commentsRatio < minCommentsRatio) {
      // Both values use one decimal and an English dot separator, so 15 against a synthesis
      // minimum of 20 reads "15.0%" and "20.0%" in every platform locale.
      addFileIssue(
          MessageFormat.format(
              "This file has a {0}% comments ratio, which is lower than the expected ratio of {1}%. Add more comments.",
              new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                  .format(commentsRatio),
              new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                  .format(minCommentsRatio)));
    }

    super.visitDesignFile(tree);
  }

}
