/*
 * Syntax node for a procedure call used as a statement: an optional label, the call subtree, and a
 * trailing punctuation token. The parser supplies all three at construction. accept routes
 * visitors to visitProcedureCallStatement, and children lists the present parts in source order
 * for generic walks.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ProcedureCallStatementTreeImpl extends TreeImpl implements ProcedureCallStatementTree {

  /**
   * Null when the statement has no label; labelName returns it unchanged, so callers must handle
   * null.
   */
  IdentifierTree label;
  ProcedureCallTree procedureCall;
  VhdlInternalSyntaxToken semiPunc;

  public ProcedureCallStatementTreeImpl(IdentifierTree label, ProcedureCallTree procedureCall, VhdlInternalSyntaxToken semiPunc) {
    super(VhdlTree.Kind.PROCEDURE_CALL_STATEMENT);
    this.label = label;
    this.procedureCall = procedureCall;
    this.semiPunc = semiPunc;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitProcedureCallStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.PROCEDURE_CALL_STATEMENT;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // A missing label contributes nothing rather than a null child; e.g. an unlabelled call yields
    // two children, the call and the punctuation.
    return Iterables.concat(
      (label == null) ? Collections.emptyList() : Collections.singleton(label),
      Collections.singleton(procedureCall),
      Collections.singleton(semiPunc)
    );
  }

  @Override
  public IdentifierTree labelName() {
    return label;
  }

  @Override
  public ProcedureCallTree procedureCall() {
    return procedureCall;
  }

}
