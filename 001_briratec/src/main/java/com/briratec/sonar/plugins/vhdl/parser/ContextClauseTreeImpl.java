package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

/**
 * Library and use clauses in source order; an empty clause has no children.
 */
public class ContextClauseTreeImpl extends TreeImpl implements ContextClauseTree {

  private final List<ContextItemTree> items;

  public ContextClauseTreeImpl(List<ContextItemTree> items) {
    super(Kind.CONTEXT_CLAUSE);
    this.items = items;
  }

  /**
   * There is no dedicated visit method, so the children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    for (VhdlTree child : getChildren()) {
      child.accept(visitor);
    }
  }

  @Override
  public Kind kind() {
    return Kind.CONTEXT_CLAUSE;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(items);
  }
}
