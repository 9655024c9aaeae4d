/*
 * Syntax node holding an entity's optional generic and port clauses, reported through
 * visitEntityHeader. EntityDeclarationTreeImpl reads these clauses to build its generic and port
 * lists, so a null clause here becomes an empty list there.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Entity header "[generic_clause] [port_clause]"; an empty header has no children.
 */
public class EntityHeaderTreeImpl extends TreeImpl implements EntityHeaderTree {

  private final @Nullable GenericClauseTree genericClause;
  private final @Nullable PortClauseTree portClause;

  /**
   * Either clause may be null on its own, for example in a header that has only a port clause.
   */
  public EntityHeaderTreeImpl(@Nullable GenericClauseTree genericClause, @Nullable PortClauseTree portClause) {
    super(Kind.ENTITY_HEADER);
    this.genericClause = genericClause;
    this.portClause = portClause;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitEntityHeader(this);
  }

  @Override
  public Kind kind() {
    return Kind.ENTITY_HEADER;
  }

  @Override
  public @Nullable GenericClauseTree genericClause() {
    return genericClause;
  }

  @Override
  public @Nullable PortClauseTree portClause() {
    return portClause;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The generic clause precedes the port clause, matching source order; with both null the
    // iterable is empty.
    return Iterables.concat(
      genericClause != null ? Collections.singleton(genericClause) : Collections.emptyList(),
      portClause != null ? Collections.singleton(portClause) : Collections.emptyList());
  }
}
