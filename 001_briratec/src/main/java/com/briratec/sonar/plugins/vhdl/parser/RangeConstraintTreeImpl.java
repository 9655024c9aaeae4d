/*
 * Node for "range" followed by a range. TreeFactory builds it and hands it to the integer,
 * floating point and physical type definitions. Both parts are required, and accept passes the
 * visitor on to the keyword and then to the range.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

/**
 * Range constraint node: the range keyword and the range.
 */
public class RangeConstraintTreeImpl extends TreeImpl implements RangeConstraintTree {

  private final VhdlInternalSyntaxToken rangeKeyword;
  /**
   * Either an explicit "left to|downto right" range or a name that denotes a range; RangeTree
   * covers both.
   */
  private final RangeTree range;

  public RangeConstraintTreeImpl(VhdlInternalSyntaxToken rangeKeyword, RangeTree range) {
    super(Kind.RANGE_CONSTRAINT);
    this.rangeKeyword = rangeKeyword;
    this.range = range;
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
    return Kind.RANGE_CONSTRAINT;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      Collections.singleton(rangeKeyword),
      Collections.singleton(range));
  }
}
