/*
 * Node for "type_mark'(expression)", and also for the empty form "t'()" that
 * TreeFactory.newQualifiedExpressionExpression builds when the optional expression is absent. The
 * inner part is a bare expression and not an aggregate, so this node keeps the parenthesis tokens
 * itself. accept walks the children, so a null expression is simply not visited.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Qualified expression node: the type mark, the quote and the parenthesised expression, which may
 * be null for "t'()".
 */
public class QualifiedExpressionExpressionTreeImpl extends TreeImpl implements QualifiedExpressionExpressionTree {

  private final NameTree typeMark;
  private final VhdlInternalSyntaxToken quote;
  private final VhdlInternalSyntaxToken leftParenthesis;
  /**
   * Null only for "t'()"; any code that reads this field has to handle that case.
   */
  private final @Nullable VhdlTree expression;
  private final VhdlInternalSyntaxToken rightParenthesis;

  public QualifiedExpressionExpressionTreeImpl(NameTree typeMark, VhdlInternalSyntaxToken quote,
    VhdlInternalSyntaxToken leftParenthesis, @Nullable VhdlTree expression, VhdlInternalSyntaxToken rightParenthesis) {
    super(Kind.QUALIFIED_EXPRESSION_EXPRESSION);
    this.typeMark = typeMark;
    this.quote = quote;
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
    return Kind.QUALIFIED_EXPRESSION_EXPRESSION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // An absent expression contributes an empty list. So "t'()" gives four children (type mark,
    // quote, "(" and ")"), and "t'(x)" gives five.
    return Iterables.concat(
      Collections.singleton(typeMark),
      Collections.singleton(quote),
      Collections.singleton(leftParenthesis),
      expression != null ? Collections.singleton(expression) : Collections.emptyList(),
      Collections.singleton(rightParenthesis));
  }
}
