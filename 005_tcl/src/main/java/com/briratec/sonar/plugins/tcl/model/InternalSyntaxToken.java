/*
 * Leaf for a single token: it stores its start, text and preceding comments, derives its end once
 * in the constructor, and acts as its own first and last token, so TreeImpl's position lookups
 * stop here.
 */
package com.briratec.sonar.plugins.tcl.model;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.List;

/**
 * Leaf holding the text of one token. Only a line-ending terminator spans two lines; the end
 * position is computed from the text.
 */
public class InternalSyntaxToken extends TreeImpl implements SyntaxToken {

  private final int line;
  private final int column;
  private final int endLine;
  private final int endColumn;
  private final String value;
  private final List<SyntaxTrivia> trivias;

  public InternalSyntaxToken(int line, int column, String value, List<SyntaxTrivia> trivias) {
    super(Kind.TOKEN);
    this.line = line;
    this.column = column;
    this.value = value;
    // The list is kept as given, not copied.
    this.trivias = trivias;
    int lastLine = line;
    int lastColumn = column;
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // "\r\n" counts once: the "\r" is passed over and the "\n" starts the new line.
      if (c == '\n' || (c == '\r' && (i + 1 == value.length() || value.charAt(i + 1) != '\n'))) {
        lastLine++;
        lastColumn = 0;
      } else {
        lastColumn++;
      }
    }
    this.endLine = lastLine;
    this.endColumn = lastColumn;
  }

  @Override
  public String text() {
    return value;
  }

  @Override
  public List<SyntaxTrivia> trivias() {
    return trivias;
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
    return endLine;
  }

  @Override
  public int endColumn() {
    return endColumn;
  }

  @Override
  public int numberOfTokens() {
    // Counts one, the unit that TreeImpl sums over descendants.
    return 1;
  }

  @Override
  public SyntaxToken firstToken() {
    return this;
  }

  @Override
  public SyntaxToken lastToken() {
    return this;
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
    // Comments are not visited as nodes; visitors reach them here through trivias().
    visitor.visitSyntaxToken(this);
  }
}
