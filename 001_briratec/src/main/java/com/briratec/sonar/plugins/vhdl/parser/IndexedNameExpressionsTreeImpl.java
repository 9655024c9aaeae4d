/*
 * Builds the node for one parenthesised index list, keeping the parentheses and the commas between
 * the index expressions. The expressions are typed only as VhdlTree, so any node the parser
 * supplies can sit in the list. Visitors meet the tokens in source order through children(), since
 * accept has no visit method of its own.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

/**
 * Parenthesised index list "(element, ...)"; the commas are kept between the elements.
 */
public class IndexedNameExpressionsTreeImpl extends TreeImpl implements IndexedNameExpressionsTree {

  private final VhdlInternalSyntaxToken leftParenthesis;
  private final SeparatedList<VhdlTree> expressions;
  private final VhdlInternalSyntaxToken rightParenthesis;

  public IndexedNameExpressionsTreeImpl(
    VhdlInternalSyntaxToken leftParenthesis,
    List<VhdlTree> expressions,
    List<VhdlInternalSyntaxToken> commas,
    VhdlInternalSyntaxToken rightParenthesis) {
    super(Kind.INDEXED_NAME_EXPRESSIONS);
    this.leftParenthesis = leftParenthesis;
    this.expressions = new SeparatedList<>(expressions, commas);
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
    return Kind.INDEXED_NAME_EXPRESSIONS;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // For '(i, j)' this yields the left parenthesis, i, the comma, j and the right parenthesis.
    return Iterables.concat(
      Collections.singleton(leftParenthesis),
      expressions.elementsAndSeparators(),
      Collections.singleton(rightParenthesis));
  }
}
