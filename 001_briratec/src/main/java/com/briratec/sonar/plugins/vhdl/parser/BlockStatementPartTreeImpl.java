/*
 * Wraps the concurrent statements between "begin" and "end" of a block statement in one token-free
 * node that has its own visitor hook.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

/**
 * Wraps the concurrent statements of a block statement without any tokens of its own.
 */
public class BlockStatementPartTreeImpl extends TreeImpl implements BlockStatementPartTree {

  private final List<ConcurrentStatementTree> statements;

  public BlockStatementPartTreeImpl(List<ConcurrentStatementTree> statements) {
    super(Kind.BLOCK_STATEMENT_PART);
    this.statements = statements;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitBlockStatementPart(this);
  }

  @Override
  public Kind kind() {
    return Kind.BLOCK_STATEMENT_PART;
  }

  @Override
  public List<ConcurrentStatementTree> statements() {
    return statements;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Children are just the statements in order, so an empty statement part has no children, and
    // statements() returns the list passed in.
    return Iterables.concat(statements);
  }
}
