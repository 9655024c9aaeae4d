/*
 * Node wrapping the concurrent statements of an architecture body, with no tokens of its own.
 * Visitors reach it through visitArchitectureStatementPart.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

public class ArchitectureStatementPartTreeImpl extends TreeImpl implements ArchitectureStatementPartTree {

  private final List<ConcurrentStatementTree> statements;

  public ArchitectureStatementPartTreeImpl(List<ConcurrentStatementTree> statements) {
    super(VhdlTree.Kind.ARCHITECTURE_STATEMENT_PART);
    this.statements = statements;

  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitArchitectureStatementPart(this);
  }

  @Override
  public Kind kind() {
    return Kind.ARCHITECTURE_STATEMENT_PART;
  }

  /**
   * The single-argument concat exposes the stored list as the children, in order. The list is kept
   * without a copy, so statements returns the same list.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      statements);
  }

  @Override
  public List<ConcurrentStatementTree> statements() {
    return statements;
  }

}
