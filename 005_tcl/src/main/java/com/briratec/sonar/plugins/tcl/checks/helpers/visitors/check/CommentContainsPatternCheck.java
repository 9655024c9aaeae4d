package com.briratec.sonar.plugins.tcl.checks.helpers.visitors.check;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxTrivia;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Raises one issue on each comment that holds one of the words, in any case.
 */
public abstract class CommentContainsPatternCheck extends DoubleDispatchVisitorCheck {

  private final List<Pattern> patterns;
  private final String message;

  protected CommentContainsPatternCheck(List<String> patterns, String message) {
    // Whole words only, so "TODOS" or "prefixme" do not count.
    this.patterns = patterns.stream()
      .map(p -> Pattern.compile("\\b" + Pattern.quote(p) + "\\b", Pattern.CASE_INSENSITIVE))
      .toList();
    this.message = message;
  }

  @Override
  public void visitSyntaxToken(SyntaxToken token) {
    for (SyntaxTrivia trivia : token.trivias()) {
      if (patterns.stream().anyMatch(p -> p.matcher(trivia.text()).find())) {
        addPreciseIssue(trivia, message);
      }
    }
    super.visitSyntaxToken(token);
  }
}
