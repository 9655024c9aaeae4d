/*
 * Tree node wrapping the token that a defining command gives as a name. It dispatches to
 * visitName, and the naming check reads the name text through identifier().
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
public class NameTreeImpl extends TreeImpl implements NameTree {

  private final SyntaxToken identifier;

  public NameTreeImpl(SyntaxToken identifier) {
    super(Kind.NAME);
    this.identifier = identifier;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitName(this);
  }

  @Override
  public Kind kind() {
    return Kind.NAME;
  }

  @Override
  protected Iterable<TclTree> children() {
    // The token is the only child, so a visitor walking the tree reaches it here.
    return Collections.singleton(identifier);
  }

  @Override
  public SyntaxToken identifier() {
    return identifier;
  }
}
