/*
 * Node wrapping the list of block declarative items of an architecture, with no tokens of its own.
 * Visitors reach it through visitArchitectureDeclarativePart.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

public class ArchitectureDeclarativePartTreeImpl extends TreeImpl implements ArchitectureDeclarativePartTree {

  List<BlockDeclarativeItemTree> blockDeclarativeItems;

  public ArchitectureDeclarativePartTreeImpl(
      List<BlockDeclarativeItemTree> blockDeclarativeItems) {
    super(VhdlTree.Kind.ARCHITECTURE_DECLARATIVE_PART);
    this.blockDeclarativeItems = blockDeclarativeItems;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitArchitectureDeclarativePart(this);
  }

  @Override
  public Kind kind() {
    return Kind.ARCHITECTURE_DECLARATIVE_PART;
  }

  /**
   * The children are exactly the items, in list order. An empty list yields no children. The list
   * is concatenated directly, so it must be non-null.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
        blockDeclarativeItems);
  }

  @Override
  public List<BlockDeclarativeItemTree> blockDeclarativeItems() {
    return blockDeclarativeItems;
  }

}
