/*
 * Holds the statements of an entity statement part in the order they were given. The visitor and
 * children() both work on that one list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

public class EntityStatementPartTreeImpl extends TreeImpl
implements EntityStatementPartTree {

  private final List<EntityStatementTree> statements;

  public EntityStatementPartTreeImpl(List<EntityStatementTree> statements) {
    super(Kind.ENTITY_STATEMENT_PART);
    this.statements = statements;
  }

  @Override
  public List<EntityStatementTree> statements() {
    return this.statements;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitEntityStatementPart(this);
  }

  @Override
  public Kind kind() {
    return Kind.ENTITY_STATEMENT_PART;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The children are exactly the statements in list order; this node adds no tokens of its own.
    // An empty list gives no children.
    return Iterables.concat(statements);
  }

}
