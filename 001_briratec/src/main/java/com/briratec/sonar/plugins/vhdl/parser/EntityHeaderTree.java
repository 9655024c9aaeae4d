package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import org.jspecify.annotations.Nullable;

/**
 * Optional generic and port clauses of an entity.
 */
public interface EntityHeaderTree extends VhdlTree {

  @Nullable
  GenericClauseTree genericClause();

  @Nullable
  PortClauseTree portClause();
}
