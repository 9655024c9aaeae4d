/*
 * Holds one alternative of a selected assignment: an expression, the when keyword and the choices
 * it applies to. The accessors expose the expression and the choices. The when token is reachable
 * only through children, which lists the three parts in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class SelectedExpressionTreeImpl extends TreeImpl implements SelectedExpressionTree {
  private final VhdlTree expression;
  private final VhdlInternalSyntaxToken whenKeyword;
  private final VhdlTree choices;

  public SelectedExpressionTreeImpl(VhdlTree expression, VhdlInternalSyntaxToken whenKeyword, VhdlTree choices) {
    super(Kind.SELECTED_EXPRESSION);
    this.expression = expression;
    this.whenKeyword = whenKeyword;
    this.choices = choices;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Only the specific callback is called here; no generic enter and leave pair surrounds it,
    // unlike the declaration nodes.
    visitor.visitSelectedExpression(this);
  }

  @Override
  public Kind kind() {
    return Kind.SELECTED_EXPRESSION;
  }

  @Override
  public VhdlTree expression() {
    return expression;
  }

  @Override
  public VhdlTree choices() {
    return choices;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The order expression, when, choices follows the VHDL form "value when choice".
    return Iterables
      .concat(Collections.singleton(expression), Collections.singleton(whenKeyword), Collections.singleton(choices));
  }
}
