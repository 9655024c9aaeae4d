package com.briratec.sonar.plugins.tcl.measures.visitors;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.HashSet;
import java.util.Set;

/**
 * Counts the lines that hold a token of the tree. Line endings and the end of file are not code.
 */
public class LinesOfCodeVisitor extends DoubleDispatchVisitor {

  private final Set<Integer> lines = new HashSet<>();

  public LinesOfCodeVisitor(TclTree tree) {
    tree.accept(this);
  }

  @Override
  public void visitSyntaxToken(SyntaxToken token) {
    if (!token.text().isBlank()) {
      lines.add(token.line());
    }
  }

  public int getNumberOfLinesOfCode() {
    return lines.size();
  }
}
