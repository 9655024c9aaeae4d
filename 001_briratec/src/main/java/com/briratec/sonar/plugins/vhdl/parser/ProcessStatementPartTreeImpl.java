/*
 * Thin wrapper node around a process body's sequence of statements. It contributes no tokens
 * itself, so children yields just that one sequence. Visitors dispatch through
 * visitProcessStatementPart.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

public class ProcessStatementPartTreeImpl extends TreeImpl implements ProcessStatementPartTree {
  private final SequenceOfStatementsTree statements;

  public ProcessStatementPartTreeImpl(SequenceOfStatementsTree statements) {
    super(VhdlTree.Kind.PROCESS_STATEMENT_PART);
    this.statements = statements;
  }

  @Override
  public SequenceOfStatementsTree statements() {
    return statements;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitProcessStatementPart(this);
  }

  @Override
  public Kind kind() {
    return Kind.PROCESS_STATEMENT_PART;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Not null-guarded: a null sequence would surface as a single null child.
    return Collections.singleton(statements);
  }
}
