package com.briratec.sonar.plugins.tcl.measures.visitors;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the comments of a file in source order. The header is the block of comments on
 * consecutive lines that opens the file, before any code.
 */
public class CommentLinesVisitor extends DoubleDispatchVisitor {

  private final List<Comment> comments = new ArrayList<>();
  private boolean firstToken = true;

  public CommentLinesVisitor(ScriptFileTree tree) {
    tree.accept(this);
  }

  @Override
  public void visitSyntaxToken(SyntaxToken token) {
    // Only the comments before the first token can be header comments, and a blank line ends the
    // header.
    boolean header = firstToken;
    int previousLine = -1;
    for (SyntaxTrivia trivia : token.trivias()) {
      header = header && (previousLine == -1 || trivia.line() == previousLine + 1);
      comments.add(new Comment(trivia, header));
      previousLine = trivia.line();
    }
    firstToken = false;
  }

  public List<Comment> getComments() {
    return comments;
  }
}
