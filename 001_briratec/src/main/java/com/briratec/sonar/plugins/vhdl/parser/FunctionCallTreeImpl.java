/*
 * Represents a call written with an operator symbol as the function name, such as "\"and\"(a, b)".
 * It exposes no getters for its parts; consumers reach the symbol, parentheses and actual
 * parameters only through its children. Visiting skips any node-level hook and forwards to each
 * child in turn.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * Function call "operator_symbol(actual_parameters)".
 */
public class FunctionCallTreeImpl extends TreeImpl implements FunctionCallTree {

  private final VhdlInternalSyntaxToken operatorSymbol;
  private final VhdlInternalSyntaxToken leftParenthesis;
  private final AssociationListTree parameters;
  private final VhdlInternalSyntaxToken rightParenthesis;

  public FunctionCallTreeImpl(
    VhdlInternalSyntaxToken operatorSymbol,
    VhdlInternalSyntaxToken leftParenthesis,
    AssociationListTree parameters,
    VhdlInternalSyntaxToken rightParenthesis) {
    super(Kind.FUNCTION_CALL);
    this.operatorSymbol = operatorSymbol;
    this.leftParenthesis = leftParenthesis;
    this.parameters = parameters;
    this.rightParenthesis = rightParenthesis;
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
    // Matches the kind given to the superclass constructor; the two must stay in step.
    return Kind.FUNCTION_CALL;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Always four children: symbol, "(", parameter list, ")".
    return Iterables.concat(
      Collections.singleton(operatorSymbol),
      Collections.singleton(leftParenthesis),
      Collections.singleton(parameters),
      Collections.singleton(rightParenthesis));
  }
}
