package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

/**
 * Incomplete type definition of a generic type, such as "private", "<>", "range <>", "(<>)",
 * "array (...) of ...", "access ..." or "file of ...". Its tokens and subtrees are kept in source
 * order.
 */
public class IncompleteTypeDefinitionTreeImpl extends TreeImpl implements IncompleteTypeDefinitionTree {

  private final List<VhdlTree> parts;

  public IncompleteTypeDefinitionTreeImpl(List<VhdlTree> parts) {
    super(Kind.INCOMPLETE_TYPE_DEFINITION);
    this.parts = parts;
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
    return Kind.INCOMPLETE_TYPE_DEFINITION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return parts;
  }
}
