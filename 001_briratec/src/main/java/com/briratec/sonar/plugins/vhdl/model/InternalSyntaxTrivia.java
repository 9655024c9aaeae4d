/*
 * Makes a comment a leaf tree that is also its own single token. It has no children and no
 * trivias, and its kind is TRIVIA. The end positions come from the text through TextPositions, and
 * actualText strips the comment markers for the blank test in Comment.
 */
package com.briratec.sonar.plugins.vhdl.model;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.Collections;
import java.util.List;

/**
 * A comment of the source ("--" line comment, "/*" block comment or a kept `protect line).
 */
public class InternalSyntaxTrivia extends TreeImpl implements SyntaxTrivia {

  private final String text;
  private final int line;
  private final int column;

  public InternalSyntaxTrivia(String text, int line, int column) {
    // A null grammar rule key is passed, because no lexer rule key is given to a comment.
    super(null);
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
    if (text.startsWith("--")) {
      // For example, "--  note " gives "note".
      return text.substring(2).trim();
    }
    if (text.startsWith("/*") && text.endsWith("*/") && text.length() >= 4) {
      return text.substring(2, text.length() - 2).trim();
    }
    // Any other text, such as a protect line, is only trimmed.
    return text.trim();
  }

  @Override
  public List<SyntaxTrivia> trivias() {
    return Collections.emptyList();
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
    return line + TextPositions.lineBreaks(text);
  }

  @Override
  public int endColumn() {
    // For example, "-- x" at column 4 ends at column 8; for a text with line breaks, the end
    // column counts only the characters after the last break.
    return TextPositions.endColumn(column, text);
  }

  @Override
  public VhdlSyntaxToken firstToken() {
    return this;
  }

  @Override
  public VhdlSyntaxToken lastToken() {
    return this;
  }

  @Override
  public Kind kind() {
    return Kind.TRIVIA;
  }

  @Override
  public boolean isLeaf() {
    return true;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Collections.emptyList();
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitInternalSyntaxTrivia(this);
  }
}
