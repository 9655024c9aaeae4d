/*
 * Represents "( expression )" used as a primary; TreeFactory.newPrimary builds it from a
 * parenthesised Triplet. accept forwards the visitor to each child from getChildren, so a visitor
 * reaches the inner expression as if the parentheses were not there.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

/**
 * Parenthesised expression used as a primary: ( expression ).
 */
public class PrimaryExpressionTreeImpl extends TreeImpl implements PrimaryTree {

  private final VhdlInternalSyntaxToken leftParenthesis;
  /**
   * Typed as the general VhdlTree because any expression node can sit inside the parentheses: a
   * folded binary expression, a relation or a conditional expression.
   */
  private final VhdlTree expression;
  private final VhdlInternalSyntaxToken rightParenthesis;

  public PrimaryExpressionTreeImpl(VhdlInternalSyntaxToken leftParenthesis, VhdlTree expression,
    VhdlInternalSyntaxToken rightParenthesis) {
    super(Kind.PRIMARY_EXPRESSION);
    this.leftParenthesis = leftParenthesis;
    this.expression = expression;
    this.rightParenthesis = rightParenthesis;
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
    return Kind.PRIMARY_EXPRESSION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // All three parts are required, so this node has exactly three children: "(", the expression
    // and ")".
    return Iterables.concat(
      Collections.singleton(leftParenthesis),
      Collections.singleton(expression),
      Collections.singleton(rightParenthesis));
  }
}
