/*
 * Syntax-tree node for a name made of a single identifier, which is also its only child. Visitors
 * reach it through visitSimpleName. Equality is syntactic: it compares equal to any NameTree that
 * SyntacticEquivalence judges equivalent, not only to other instances of this class.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.SyntacticEquivalence;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

public class SimpleNameTreeImpl extends TreeImpl implements SimpleNameTree {

  IdentifierTree identifier;


  public SimpleNameTreeImpl(final IdentifierTree identifier) {
    super(Kind.SIMPLE_NAME);
    this.identifier = identifier;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSimpleName(this);
  }

  @Override
  public Kind kind() {
    return Kind.SIMPLE_NAME;
  }

  @Override
  public IdentifierTree identifier() {
    return this.identifier;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Collections.singleton(identifier);
  }

  @Override
  public boolean equals(final Object nameTree) {
    if (nameTree instanceof NameTree) {
      return SyntacticEquivalence.areEquivalent(this, (VhdlTree) nameTree);
    }
    return false;
  }

  /**
   * Every simple name gets the same hash, the hash of its kind, whatever its identifier.
   * Hash-based collections therefore put all simple names together and tell them apart through
   * equals alone.
   */
  @Override
  public int hashCode() {
    return Kind.SIMPLE_NAME.hashCode();
  }

}
