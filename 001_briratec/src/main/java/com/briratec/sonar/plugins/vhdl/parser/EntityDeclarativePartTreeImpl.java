/*
 * Syntax node grouping an entity's declarative items, visited via visitEntityDeclarativePart; its
 * children are exactly the items, in list order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

/**
 * Wraps the declarative items of an entity without any tokens of its own.
 */
public class EntityDeclarativePartTreeImpl extends TreeImpl implements EntityDeclarativePartTree {

  private final List<EntityDeclarativeItemTree> items;

  public EntityDeclarativePartTreeImpl(List<EntityDeclarativeItemTree> items) {
    super(Kind.ENTITY_DECLARATIVE_PART);
    this.items = items;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitEntityDeclarativePart(this);
  }

  @Override
  public Kind kind() {
    return Kind.ENTITY_DECLARATIVE_PART;
  }

  @Override
  public List<EntityDeclarativeItemTree> items() {
    return items;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Concat over the single list exposes its items as the children; an empty list gives a part
    // with no children.
    return Iterables.concat(items);
  }
}
