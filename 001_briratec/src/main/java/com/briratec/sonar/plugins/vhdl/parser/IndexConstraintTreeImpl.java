/*
 * Builds the syntax node for an index constraint from its parenthesis tokens, the discrete ranges
 * and the commas between them. The ranges and commas are held together in one SeparatedList. That
 * lets ranges() return only the ranges while children() gives every token in source order to
 * visitors.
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
 * Index constraint "(discrete_range, ...)"; the commas are kept between the ranges.
 */
public class IndexConstraintTreeImpl extends TreeImpl implements IndexConstraintTree {

  private final VhdlInternalSyntaxToken leftParenthesis;
  /**
   * Holds the ranges together with their commas, both taken from the lists passed to the
   * constructor.
   */
  private final SeparatedList<DiscreteRangeTree> ranges;
  private final VhdlInternalSyntaxToken rightParenthesis;

  public IndexConstraintTreeImpl(
    VhdlInternalSyntaxToken leftParenthesis,
    List<DiscreteRangeTree> ranges,
    List<VhdlInternalSyntaxToken> commas,
    VhdlInternalSyntaxToken rightParenthesis) {
    super(Kind.INDEX_CONSTRAINT);
    this.leftParenthesis = leftParenthesis;
    this.ranges = new SeparatedList<>(ranges, commas);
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
    return Kind.INDEX_CONSTRAINT;
  }

  @Override
  public List<DiscreteRangeTree> ranges() {
    return ranges.elements();
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // For '(0 to 3, 1 to 2)' the children are the left parenthesis, the first range, the comma,
    // the second range and the right parenthesis, five nodes in all.
    return Iterables.concat(
      Collections.singleton(leftParenthesis),
      ranges.elementsAndSeparators(),
      Collections.singleton(rightParenthesis));
  }
}
