/*
 * Immutable syntax node pairing a leading keyword token with a variable declaration inside a
 * protected type. Visitors reach it through accept, which dispatches to
 * visitPrivateVariableDeclaration. Generic tree walks use children, which yields the keyword and
 * then the declaration in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class PrivateVariableDeclarationTreeImpl extends TreeImpl implements PrivateVariableDeclarationTree {

  /**
   * Kept only for children(), since the interface offers no accessor for this token.
   */
  private final VhdlInternalSyntaxToken privateKeyword;
  private final VariableDeclarationTree variableDeclaration;

  public PrivateVariableDeclarationTreeImpl(
      VhdlInternalSyntaxToken privateKeyword,
      VariableDeclarationTree variableDeclaration) {
    super(VhdlTree.Kind.PRIVATE_VARIABLE_DECLARATION);
    this.privateKeyword = privateKeyword;
    this.variableDeclaration = variableDeclaration;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPrivateVariableDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.PRIVATE_VARIABLE_DECLARATION;
  }

  @Override
  public VariableDeclarationTree variableDeclaration() {
    return variableDeclaration;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Neither entry is null-guarded, unlike optional parts in sibling nodes, so a null argument
    // would appear as a null child.
    return Iterables.concat(
      Collections.singleton(privateKeyword),
      Collections.singleton(variableDeclaration)
    );
  }

}
