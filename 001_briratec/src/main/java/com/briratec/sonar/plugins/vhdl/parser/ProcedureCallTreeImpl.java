/*
 * Syntax node for a procedure call: the procedure name followed by a parenthesised association
 * list. The constructor stores the four parts as given. The accessors expose only the name and the
 * list. children returns all four parts in source order, including both parenthesis tokens, for
 * generic tree traversal.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ProcedureCallTreeImpl extends TreeImpl implements ProcedureCallTree {

  NameTree procedureName;
  /**
   * The parenthesis tokens have no accessors; they are reached only through children().
   */
  VhdlInternalSyntaxToken leftParenthesisToken;
  AssociationListTree associationList;
  VhdlInternalSyntaxToken rightParenthesisToken;

  public ProcedureCallTreeImpl(NameTree procedureName, VhdlInternalSyntaxToken lParToken, AssociationListTree associationList,
      VhdlInternalSyntaxToken rParToken) {
    super(VhdlTree.Kind.PROCEDURE_CALL);
    this.procedureName = procedureName;
    this.leftParenthesisToken = lParToken;
    this.associationList = associationList;
    this.rightParenthesisToken = rParToken;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitProcedureCall(this);
  }

  @Override
  public Kind kind() {
    return Kind.PROCEDURE_CALL;
  }

  @Override
  public NameTree procedureName() {
    return procedureName;
  }

  @Override
  public AssociationListTree associationList() {
    return associationList;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // No part is null-checked here, so whatever the parser passes, null included, appears as a
    // child; singletonList acts the same as singleton for this purpose.
    return Iterables.concat(
      Collections.singleton(procedureName),
      Collections.singleton(leftParenthesisToken),
      Collections.singletonList(associationList),
      Collections.singleton(rightParenthesisToken)
    );
  }

}
