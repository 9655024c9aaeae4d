/*
 * Node for "type_mark'aggregate". The aggregate node owns its parentheses, so, unlike the
 * expression form, this node stores no parenthesis tokens. accept visits the type mark, the quote
 * and the aggregate in that order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

/**
 * Qualified aggregate node: the type mark, the quote and the aggregate.
 */
public class QualifiedExpressionAggregateTreeImpl extends TreeImpl implements QualifiedExpressionAggregateTree {

  private final NameTree typeMark;
  /**
   * The apostrophe between the type mark and the aggregate.
   */
  private final VhdlInternalSyntaxToken quote;
  private final AggregateTree aggregate;

  public QualifiedExpressionAggregateTreeImpl(NameTree typeMark, VhdlInternalSyntaxToken quote, AggregateTree aggregate) {
    super(Kind.QUALIFIED_EXPRESSION_AGGREGATE);
    this.typeMark = typeMark;
    this.quote = quote;
    this.aggregate = aggregate;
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
    return Kind.QUALIFIED_EXPRESSION_AGGREGATE;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Three required children in source order; the parentheses show up only among the aggregate's
    // own children.
    return Iterables.concat(
      Collections.singleton(typeMark),
      Collections.singleton(quote),
      Collections.singleton(aggregate));
  }
}
