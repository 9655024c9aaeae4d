/*
 * Builds the while iteration scheme of a loop from the while keyword and the condition expression.
 * Unlike the for scheme, accept hands the whole node to a dedicated visit method and does not walk
 * the children itself.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * Iteration scheme "while condition" of a loop.
 */
public class IterationSchemeWhileTreeImpl extends TreeImpl implements IterationSchemeWhileTree {

  private final VhdlInternalSyntaxToken whileKeyword;
  private final VhdlTree condition;

  public IterationSchemeWhileTreeImpl(VhdlInternalSyntaxToken whileKeyword, VhdlTree condition) {
    super(Kind.ITERATION_SCHEME_WHILE);
    this.whileKeyword = whileKeyword;
    this.condition = condition;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitIterationSchemeWhile(this);
  }

  @Override
  public Kind kind() {
    return Kind.ITERATION_SCHEME_WHILE;
  }

  @Override
  public VhdlInternalSyntaxToken whileKeyword() {
    return whileKeyword;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The condition has no accessor, so it is reached through these two children: the keyword,
    // then the condition.
    return Iterables.concat(Collections.singleton(whileKeyword), Collections.singleton(condition));
  }
}
