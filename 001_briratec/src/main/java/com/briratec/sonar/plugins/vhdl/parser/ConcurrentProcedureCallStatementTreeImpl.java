/*
 * Represents a concurrent procedure call statement node with an optional label, an optional
 * postponed keyword token, the procedure call and its semicolon. It reports kind
 * PROCEDURE_CALL_STATEMENT and dispatches to visitProcedureCallStatement, so visitors handle it
 * through that callback; it is typed as both an entity statement and a procedure call statement.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ConcurrentProcedureCallStatementTreeImpl extends TreeImpl implements EntityStatementTree, ProcedureCallStatementTree {

  IdentifierTree label;
  VhdlInternalSyntaxToken postponed;
  ProcedureCallTree procedureCall;
  VhdlInternalSyntaxToken semiPunc;

  public ConcurrentProcedureCallStatementTreeImpl(
    IdentifierTree label, VhdlInternalSyntaxToken postponed, ProcedureCallTree procedureCall, VhdlInternalSyntaxToken semiPunc) {
    super(Kind.PROCEDURE_CALL_STATEMENT);
    this.label = label;
    this.postponed = postponed;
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
    // A null label or postponed token is skipped, so children holds two to four entries, always
    // ending with the call and then the semicolon.
    return Iterables.concat(
      label == null ? Collections.emptyList() : Collections.singleton(label),
      postponed == null ? Collections.emptyList() : Collections.singleton(postponed),
      Collections.singleton(procedureCall),
      Collections.singleton(semiPunc));
  }

  /**
   * Returns the raw token rather than a flag; null means the statement had no postponed prefix.
   */
  public VhdlInternalSyntaxToken postponed() {
    return postponed;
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
