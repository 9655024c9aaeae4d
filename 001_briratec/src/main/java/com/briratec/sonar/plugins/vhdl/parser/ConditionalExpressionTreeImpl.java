/*
 * Concrete tree node for a conditional expression. It holds the leading expression and the list of
 * alternatives as given, reports kind CONDITIONAL_EXPRESSION, and sends visitors to
 * visitConditionalExpression.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.ArrayList;
import java.util.List;

public class ConditionalExpressionTreeImpl extends TreeImpl implements ConditionalExpressionTree {

  private final VhdlTree expression;
  private final List<VhdlTree> alternatives;

  public ConditionalExpressionTreeImpl(VhdlTree expression, List<VhdlTree> alternatives) {
    super(Kind.CONDITIONAL_EXPRESSION);
    this.expression = expression;
    this.alternatives = alternatives;
  }

  @Override
  public void accept(DoubleDispatchVisitor v) {
    v.visitConditionalExpression(this);
  }

  @Override
  public Kind kind() {
    return Kind.CONDITIONAL_EXPRESSION;
  }

  @Override
  public VhdlTree expression() {
    return expression;
  }

  @Override
  public List<VhdlTree> alternatives() {
    return alternatives;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // A fresh list is built on each call, with the expression first and then each alternative in
    // stored order.
    List<VhdlTree> nodes = new ArrayList<>();
    nodes.add(expression);
    nodes.addAll(alternatives);
    return Iterables.concat(nodes);
  }
}
