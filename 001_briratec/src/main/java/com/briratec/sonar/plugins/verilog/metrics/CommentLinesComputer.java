package com.briratec.sonar.plugins.verilog.metrics;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jspecify.annotations.Nullable;

/**
 * Collects the comments of a file from its tokens and counts the lines that hold comment text. A
 * comment line with no letter or digit (blank, or only "*" or "-") does not count.
 */
public class CommentLinesComputer {

  private final List<Comment> comments;
  private final int numberOfCommentLines;

  private CommentLinesComputer(List<Comment> comments) {
    this.comments = comments;
    Set<Integer> lines = new HashSet<>();
    for (Comment comment : comments) {
      List<String> commentLines = comment.lines();
      for (int i = 0; i < commentLines.size(); i++) {
        if (commentLines.get(i).chars().anyMatch(Character::isLetterOrDigit)) {
          lines.add(comment.line() + i);
        }
      }
    }
    this.numberOfCommentLines = lines.size();
  }

  /**
   * Comments come from the tokens' trivia (directives carry none). A comment that starts before
   * the first token or directive of the file is a header comment.
   */
  public static CommentLinesComputer of(List<SyntaxNode> tokensAndDirectives) {
    @Nullable LocationRange firstCode = null;
    for (SyntaxNode node : tokensAndDirectives) {
      LocationRange location = node.location();
      if (location != null && !location.isEmpty() && !node.isPreprocessed()
          && (firstCode == null || location.compareTo(firstCode) < 0)) {
        firstCode = location;
      }
    }
    List<Comment> comments = new ArrayList<>();
    for (SyntaxNode node : tokensAndDirectives) {
      for (SyntaxNode.Trivia trivia : node.getComments()) {
        comments.add(new Comment(trivia, firstCode == null || trivia.location().compareTo(firstCode) < 0));
      }
    }
    return new CommentLinesComputer(comments);
  }

  public List<Comment> getComments() {
    return comments;
  }

  public int getNumberOfCommentLines() {
    return numberOfCommentLines;
  }

}
