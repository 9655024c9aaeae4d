package com.briratec.sonar.plugins.verilog.checks.helpers;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.verilog.slang.data.Comments;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Raises one issue on each comment that holds one of the words, in any case.
 */
public abstract class CommentContainsPatternCheck extends SlangCrossFileCheck implements Comments {

  private final List<Pattern> patterns;
  private final String message;
  private List<SyntaxNode.Trivia> comments = List.of();

  protected CommentContainsPatternCheck(List<String> patterns, String message) {
    // Whole words only, so "TODOS" or "prefixme" do not count.
    this.patterns = patterns.stream()
      .map(p -> Pattern.compile("\\b" + Pattern.quote(p) + "\\b", Pattern.CASE_INSENSITIVE))
      .toList();
    this.message = message;
  }

  @Override
  public void setComments(List<SyntaxNode.Trivia> comments) {
    this.comments = comments;
  }

  @Override
  public void retrieveIssues() {
    for (SyntaxNode.Trivia comment : comments) {
      if (patterns.stream().anyMatch(p -> p.matcher(comment.text()).find())) {
        issues().addPreciseIssue(comment, message);
      }
    }
  }
}
