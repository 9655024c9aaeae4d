/*
 * Holds the optional header of a block statement: a generic clause, its map and that map's
 * semicolon, then a port clause, its map and its semicolon, with all six slots nullable. The
 * constructor stores the slots as given and does not check that a map comes with its semicolon or
 * follows its clause. Since the visitor has no hook for headers, accept passes the visitor
 * straight to each present child.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Block header "[generic_clause [generic_map;]] [port_clause [port_map;]]"; every part may be
 * absent, so an empty header has no children.
 */
public class BlockHeaderTreeImpl extends TreeImpl implements BlockHeaderTree {

  private final @Nullable GenericClauseTree genericClause;
  private final @Nullable GenericMapTree genericMap;
  private final @Nullable VhdlInternalSyntaxToken genericMapSemicolon;
  private final @Nullable PortClauseTree portClause;
  private final @Nullable PortMapTree portMap;
  private final @Nullable VhdlInternalSyntaxToken portMapSemicolon;

  public BlockHeaderTreeImpl(
    @Nullable GenericClauseTree genericClause,
    @Nullable GenericMapTree genericMap,
    @Nullable VhdlInternalSyntaxToken genericMapSemicolon,
    @Nullable PortClauseTree portClause,
    @Nullable PortMapTree portMap,
    @Nullable VhdlInternalSyntaxToken portMapSemicolon) {
    super(Kind.BLOCK_HEADER);
    this.genericClause = genericClause;
    this.genericMap = genericMap;
    this.genericMapSemicolon = genericMapSemicolon;
    this.portClause = portClause;
    this.portMap = portMap;
    this.portMapSemicolon = portMapSemicolon;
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
    return Kind.BLOCK_HEADER;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Null slots drop out and the rest keep source order. A header holding only a generic clause
    // and a generic map ended by ";" yields three children. A header with nothing yields an empty
    // sequence, yet BlockStatementTreeImpl still keeps the header node itself as a child.
    return Iterables.concat(
      genericClause != null ? Collections.singleton(genericClause) : Collections.emptyList(),
      genericMap != null ? Collections.singleton(genericMap) : Collections.emptyList(),
      genericMapSemicolon != null ? Collections.singleton(genericMapSemicolon) : Collections.emptyList(),
      portClause != null ? Collections.singleton(portClause) : Collections.emptyList(),
      portMap != null ? Collections.singleton(portMap) : Collections.emptyList(),
      portMapSemicolon != null ? Collections.singleton(portMapSemicolon) : Collections.emptyList());
  }
}
