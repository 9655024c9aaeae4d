package com.briratec.sonar.plugins.vhdl.measures.visitors;

import com.briratec.sonar.plugins.vhdl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the comments of a tree, in source order, when it is built.
 */
public class CommentLinesVisitor {

  private final List<Comment> comments = new ArrayList<>();

  public CommentLinesVisitor(VhdlTree tree) {
    VhdlSyntaxToken previous = null;
    for (VhdlSyntaxToken token : tree.allTokens()) {
      for (SyntaxTrivia trivia : token.trivias()) {
        boolean trailing = previous != null && previous.endLine() == trivia.line();
        comments.add(new Comment(trivia, token, previous == null, trailing));
      }
      previous = token;
    }
  }

  public List<Comment> getComments() {
    return comments;
  }

  /**
   * Lines holding at least one comment that is not blank.
   */
  public int getNumberOfCommentLines() {
    return (int) comments.stream()
      .filter(c -> !c.isBlank())
      .flatMap(c -> c.getLineNumbers().stream())
      .distinct()
      .count();
  }
}
