/*
 * Matches the full text of every comment in a design file against a configurable regular
 * expression. The pattern is compiled once per file, and the comments are read in source order
 * through CommentLinesVisitor.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.measures.visitors.Comment;
import com.briratec.sonar.plugins.vhdl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Template rule: reports every comment whose whole text, comment markers included, matches the
 * regular expression. With no expression nothing is reported.
 */
@Rule(key = "VHDL231")
public class TrackMatchingCommentsCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final String DEFAULT_MESSAGE = "The regular expression matches this comment.";

  @RuleProperty(
    key = "regularExpression",
    description = "Regular expression the whole comment must match, e.g. \"(?s).*REVIEW.*\".",
    type = "REGULAR_EXPRESSION")
  public String regularExpression = "";

  @RuleProperty(
    key = "message",
    description = "Issue message.",
    defaultValue = DEFAULT_MESSAGE)
  public String message = DEFAULT_MESSAGE;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // The empty default keeps the rule silent until a user configures an expression.
    if (!regularExpression.isEmpty()) {
      // An invalid expression makes Pattern.compile throw, which ends the visit of this file.
      Pattern pattern = Pattern.compile(regularExpression);
      for (Comment comment : new CommentLinesVisitor(tree).getComments()) {
        // matches() needs the whole text, markers included, to match. For "-- REVIEW later",
        // "REVIEW" fails but ".*REVIEW.*" succeeds, and "(?s)" lets the match cross the lines of a
        // block comment.
        if (pattern.matcher(comment.trivia().text()).matches()) {
          addPreciseIssue(comment.trivia(), message);
        }
      }
    }
  }
}
