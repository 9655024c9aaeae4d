/*
 * Syntax tree node for a PSL infix operation that stores the operator and its optional bang token,
 * prefix operand and expression. Only the operator is required, and the constructor accepts any
 * mix of the others.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public class PslInfixTreeImpl extends TreeImpl implements PslInfixTree {

  private final VhdlInternalSyntaxToken operator;
  private final @Nullable VhdlInternalSyntaxToken bang;
  private final @Nullable PslPrefixTree prefix;
  private final @Nullable VhdlTree expression;

  public PslInfixTreeImpl(VhdlInternalSyntaxToken operator, @Nullable VhdlInternalSyntaxToken bang, @Nullable PslPrefixTree prefix, @Nullable VhdlTree expression) {
    super(Kind.PSL_INFIX);
    this.operator = operator;
    this.bang = bang;
    this.prefix = prefix;
    this.expression = expression;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslInfix(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_INFIX;
  }

  @Override
  public VhdlInternalSyntaxToken operator() {
    return operator;
  }

  /**
   * Returns null when no bang token was parsed.
   */
  @Override
  public VhdlInternalSyntaxToken bang() {
    return bang;
  }

  @Override
  public PslPrefixTree prefix() {
    return prefix;
  }

  @Override
  public VhdlTree expression() {
    return expression;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Null parts are dropped, so an operator with only an expression yields two children, operator
    // first.
    return PslNodes.of(operator, bang, prefix, expression);
  }
}
