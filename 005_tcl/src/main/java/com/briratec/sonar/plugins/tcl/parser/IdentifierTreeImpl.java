/*
 * Tree node wrapping one bare-word token. It dispatches to visitIdentifier, and that token is both
 * its only child and the value of identifier().
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Collections;

/**
 * Has a single child, the identifier token.
 */
public class IdentifierTreeImpl extends TreeImpl implements IdentifierTree {

  private final SyntaxToken identifier;

  public IdentifierTreeImpl(SyntaxToken identifier) {
    super(Kind.IDENTIFIER);
    this.identifier = identifier;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitIdentifier(this);
  }

  @Override
  public Kind kind() {
    return Kind.IDENTIFIER;
  }

  @Override
  protected Iterable<TclTree> children() {
    // Collections.singleton gives an immutable one-element child list.
    return Collections.singleton(identifier);
  }

  @Override
  public SyntaxToken identifier() {
    return identifier;
  }
}
