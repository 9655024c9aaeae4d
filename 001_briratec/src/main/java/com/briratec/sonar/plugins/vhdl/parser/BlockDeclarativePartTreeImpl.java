/*
 * Groups the declarations of a block statement into one node that owns no tokens, so its children
 * are exactly the declarative items in order. Unlike several sibling nodes, it has its own visitor
 * hook.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

/**
 * Wraps the declarative items of a block statement without any tokens of its own.
 */
public class BlockDeclarativePartTreeImpl extends TreeImpl implements BlockDeclarativePartTree {

  private final List<BlockDeclarativeItemTree> blockDeclarativeItems;

  public BlockDeclarativePartTreeImpl(List<BlockDeclarativeItemTree> blockDeclarativeItems) {
    super(Kind.BLOCK_DECLARATIVE_PART);
    this.blockDeclarativeItems = blockDeclarativeItems;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitBlockDeclarativePart(this);
  }

  @Override
  public Kind kind() {
    return Kind.BLOCK_DECLARATIVE_PART;
  }

  @Override
  public List<BlockDeclarativeItemTree> blockDeclarativeItems() {
    return blockDeclarativeItems;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // A block with no declarations yields no children, and the accessor returns the very list
    // passed to the constructor.
    return Iterables.concat(blockDeclarativeItems);
  }
}
