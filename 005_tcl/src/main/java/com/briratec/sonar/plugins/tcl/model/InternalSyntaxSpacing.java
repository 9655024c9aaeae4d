package com.briratec.sonar.plugins.tcl.model;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.List;

/**
 * What a rule that matched no token (spacing, a comment line) builds. It holds nothing and is not
 * kept in the tree.
 */
public class InternalSyntaxSpacing extends TreeImpl {

  public InternalSyntaxSpacing() {
    super(Kind.SPACING);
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
    // nothing to do
  }
}
