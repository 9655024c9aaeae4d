package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

/**
 * Explicit range node: the left bound, the to or downto keyword and the right bound.
 */
public class RangeWithDirectionTreeImpl extends TreeImpl implements RangeWithDirectionTree {

  private final SimpleExpressionTree left;
  private final VhdlInternalSyntaxToken direction;
  private final SimpleExpressionTree right;

  public RangeWithDirectionTreeImpl(SimpleExpressionTree left, VhdlInternalSyntaxToken direction, SimpleExpressionTree right) {
    super(Kind.RANGE_WITH_DIRECTION);
    this.left = left;
    this.direction = direction;
    this.right = right;
  }

  /**
   * The visitor has no method for this node, so its children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    getChildren().forEach(child -> child.accept(visitor));
  }

  @Override
  public Kind kind() {
    return Kind.RANGE_WITH_DIRECTION;
  }

  @Override
  public VhdlInternalSyntaxToken direction() {
    return direction;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      Collections.singleton(left),
      Collections.singleton(direction),
      Collections.singleton(right));
  }
}
