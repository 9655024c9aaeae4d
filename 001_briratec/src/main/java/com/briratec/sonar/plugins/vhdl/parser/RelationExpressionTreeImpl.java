package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Relation node. With an operator its kind is the operator's (EQUAL, LT, MTCHGE...), otherwise
 * RELATION_EXPRESSION with the shift expression as its only child.
 */
public class RelationExpressionTreeImpl extends TreeImpl implements RelationExpressionTree {

  private final Kind kind;
  private final ShiftExpressionTree left;
  private final @Nullable VhdlInternalSyntaxToken operator;
  private final @Nullable ShiftExpressionTree right;

  public RelationExpressionTreeImpl(Kind kind, ShiftExpressionTree left, @Nullable VhdlInternalSyntaxToken operator,
    @Nullable ShiftExpressionTree right) {
    super(kind);
    this.kind = kind;
    this.left = left;
    this.operator = operator;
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
    return kind;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      Collections.singleton(left),
      operator != null ? Collections.singleton(operator) : Collections.emptyList(),
      right != null ? Collections.singleton(right) : Collections.emptyList());
  }
}
