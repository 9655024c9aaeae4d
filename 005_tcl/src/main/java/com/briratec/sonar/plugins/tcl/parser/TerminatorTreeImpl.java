/*
 * Wraps one terminator token as a TERMINATOR node whose only child is that token. It classifies
 * the terminator by comparing the token text with the semicolon punctuator's value.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.lexer.TclPunctuator;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Collections;

public class TerminatorTreeImpl extends TreeImpl implements TerminatorTree {

  private final SyntaxToken terminator;

  public TerminatorTreeImpl(SyntaxToken terminator) {
    super(Kind.TERMINATOR);
    this.terminator = terminator;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitTerminator(this);
  }

  @Override
  public Kind kind() {
    return Kind.TERMINATOR;
  }

  @Override
  protected Iterable<TclTree> children() {
    return Iterables.concat(
      Collections.singleton(terminator)
    );
  }

  @Override
  public SyntaxToken terminator() {
    return terminator;
  }

  @Override
  public boolean isSemicolon() {
    // An exact text comparison, so only a token whose text is exactly the semicolon value counts.
    return terminator.text().equals(TclPunctuator.SEMICOLON.getValue());
  }

  @Override
  public boolean isLineEnding() {
    // The complement of isSemicolon, so each terminator is exactly one of the two kinds and the
    // text is never checked here.
    return !isSemicolon();
  }

}
