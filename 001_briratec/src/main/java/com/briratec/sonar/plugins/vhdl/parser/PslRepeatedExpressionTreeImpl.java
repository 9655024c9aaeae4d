/*
 * Pairs a VHDL expression with an optional PslRepeatTree. Because it implements both PslPrefixTree
 * and PslSereElementTree, the same node can sit in a property prefix or in a SERE element list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import org.jspecify.annotations.Nullable;

public class PslRepeatedExpressionTreeImpl extends TreeImpl implements PslRepeatedExpressionTree {

  private final VhdlTree expression;
  @Nullable
  private final PslRepeatTree repeat;

  public PslRepeatedExpressionTreeImpl(VhdlTree expression, @Nullable PslRepeatTree repeat) {
    super(Kind.PSL_REPEATED_EXPRESSION);
    this.expression = expression;
    this.repeat = repeat;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslRepeatedExpression(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_REPEATED_EXPRESSION;
  }

  @Override
  public VhdlTree expression() {
    return expression;
  }

  @Override
  public PslRepeatTree repeat() {
    return repeat;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return PslNodes.of(expression, repeat);
  }

}
