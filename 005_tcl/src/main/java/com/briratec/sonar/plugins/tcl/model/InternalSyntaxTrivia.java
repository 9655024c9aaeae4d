/*
 * Leaf for one comment, whose end is derived from its start and text length rather than from
 * tokens.
 */
package com.briratec.sonar.plugins.tcl.model;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.List;

/**
 * Leaf for one comment. A comment never spans lines, so it ends on its own line.
 */
public class InternalSyntaxTrivia extends TreeImpl implements SyntaxTrivia {

  private final String text;
  private final int line;
  private final int column;

  public InternalSyntaxTrivia(String text, int line, int column) {
    super(Kind.TRIVIA);
    this.text = text;
    this.line = line;
    this.column = column;
  }

  @Override
  public String text() {
    return text;
  }

  @Override
  public String actualText() {
    // Drops the first character, the "#", then trims: "#  fix it " gives "fix it", and "#" alone
    // gives an empty string.
    return text.substring(1).trim();
  }

  @Override
  public int line() {
    return line;
  }

  @Override
  public int column() {
    return column;
  }

  @Override
  public int endLine() {
    return line;
  }

  @Override
  public int endColumn() {
    // A comment "# x" at column 8 ends at column 11.
    return column + text.length();
  }

  @Override
  public int numberOfTokens() {
    // Zero, so comments add nothing to a parent's token count.
    return 0;
  }

  @Override
  public boolean isLeaf() {
    return true;
  }

  @Override
  protected Iterable<TclTree> children() {
    return List.of();
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // comments are reached through the trivias of their token
  }
}
