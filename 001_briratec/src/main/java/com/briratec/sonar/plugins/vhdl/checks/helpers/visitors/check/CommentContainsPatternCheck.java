/*
 * Subclasses supply word patterns and a message. They are compiled once in the constructor, and
 * then each comment of a design file is tested against them.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.measures.visitors.Comment;
import com.briratec.sonar.plugins.vhdl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Reports each comment that contains one of the patterns as a word, whatever its case: "todo:"
 * matches "TODO", "todos" does not.
 */
public abstract class CommentContainsPatternCheck extends VhdlDoubleDispatchVisitorCheck {

  private final List<Pattern> patterns;
  private final String message;

  protected CommentContainsPatternCheck(List<String> patterns, String message) {
    this.patterns = patterns.stream()
      .map(p -> Pattern.compile("(?<![\\p{L}\\p{N}_])" + Pattern.quote(p) + "(?![\\p{L}\\p{N}_])", Pattern.CASE_INSENSITIVE))
      .toList();
    this.message = message;
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    for (Comment comment : new CommentLinesVisitor(tree).getComments()) {
      String text = comment.trivia().text();
      // find() searches anywhere in the text, markers included. A comment gets one issue even when
      // several patterns match it.
      if (patterns.stream().anyMatch(p -> p.matcher(text).find())) {
        addPreciseIssue(comment.trivia(), message);
      }
    }
  }
}
