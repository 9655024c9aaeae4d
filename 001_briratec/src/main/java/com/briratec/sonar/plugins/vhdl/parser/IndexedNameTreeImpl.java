/*
 * Builds the node for an indexed name from a prefix and its index lists. Because the class is
 * itself a PrefixTree, an indexed name can become the prefix of a further name.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

/**
 * Indexed name "prefix(indexes)(indexes)...", with at least one index list.
 */
public class IndexedNameTreeImpl extends TreeImpl implements IndexedNameTree {

  private final PrefixTree prefix;
  private final List<IndexedNameExpressionsTree> expressions;

  public IndexedNameTreeImpl(PrefixTree prefix, List<IndexedNameExpressionsTree> expressions) {
    super(Kind.INDEXED_NAME);
    this.prefix = prefix;
    this.expressions = expressions;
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
    return Kind.INDEXED_NAME;
  }

  @Override
  public PrefixTree prefix() {
    return prefix;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Each index list is appended as a separate child after the prefix: 'm(1)(2)' gives the prefix
    // m followed by two index-list nodes.
    return Iterables.concat(Collections.singleton(prefix), expressions);
  }
}
