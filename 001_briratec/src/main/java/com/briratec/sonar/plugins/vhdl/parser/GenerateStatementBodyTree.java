package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Body of an if or else generate branch.
 */
public interface GenerateStatementBodyTree extends VhdlTree {

  List<BlockDeclarativeItemTree> declarativeItems();

  /**
   * Null when the body has no "begin".
   */
  @Nullable
  GenerateStatementBodyBlockTree block();

  /**
   * The concurrent statements, from the block when there is one.
   */
  List<ConcurrentStatementTree> statements();

  /**
   * True when the body holds no concurrent statement.
   */
  boolean isEmpty();
}
