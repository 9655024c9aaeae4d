/*
 * Reports each comment whose whole text, markers included, matches the user's regular expression,
 * using the user's message. Nothing runs until an expression is set. A set expression is compiled
 * once per run, and every comment given to the check is tested against it.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Comments;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Template rule: reports each comment whose whole text, markers included, matches the configured
 * regular expression. Nothing is reported while the expression is empty.
 */
@Rule(key = "VERILOG041")
public class TrackMatchingCommentsCheck extends SlangCrossFileCheck implements Comments, HdlDesignerCheck {

  private static final String DEFAULT_MESSAGE = "The regular expression matches this comment.";

  @RuleProperty(
    key = "regularExpression",
    description = "Regular expression the whole comment must match, for instance \".*TODO.*\".\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION")
  public String regularExpression = "";

  @RuleProperty(key = "message", description = "Issue message", defaultValue = DEFAULT_MESSAGE)
  public String message = DEFAULT_MESSAGE;

  private List<SyntaxNode.Trivia> comments;

  @Override
  public void setComments(List<SyntaxNode.Trivia> comments) {
    this.comments = comments;
  }

  @Override
  public void retrieveIssues() {
    // The default is the empty string, so a newly activated rule reports nothing instead of
    // compiling an empty pattern.
    if (regularExpression.isEmpty()) {
      return;
    }
    Pattern pattern = Pattern.compile(regularExpression, Pattern.DOTALL);
    for (SyntaxNode.Trivia comment : comments) {
      if (pattern.matcher(comment.text()).matches()) {
        issues().addPreciseIssue(comment, message);
      }
    }
  }
}
