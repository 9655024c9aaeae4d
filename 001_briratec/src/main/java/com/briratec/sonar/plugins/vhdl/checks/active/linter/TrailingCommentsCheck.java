/*
 * Walks the comments of a design file in source order and reports each trailing one that has a
 * letter or digit.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.measures.visitors.Comment;
import com.briratec.sonar.plugins.vhdl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import org.sonar.check.Rule;

/**
 * Reports non-blank comments written at the end of a line of code.
 */
@Rule(key = "VHDL030")
public class TrailingCommentsCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    for (Comment comment : new CommentLinesVisitor(tree).getComments()) {
      // A comment before the first token has no previous token, so it is never trailing. A
      // decorative "-- -----" at the end of a line is blank and passes.
      if (comment.isTrailing() && !comment.isBlank()) {
        addPreciseIssue(comment.trivia(), "Move this trailing comment on the previous empty line.");
      }
    }
  }
}
