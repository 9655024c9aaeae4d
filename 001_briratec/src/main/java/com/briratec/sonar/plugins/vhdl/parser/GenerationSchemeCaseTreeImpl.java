/*
 * Represents the "case expression" scheme that opens a case generate statement. It has no getters,
 * so the keyword and selector expression are reachable only as children, and a visitor passes
 * straight through to them in that order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * Generation scheme "case expression" of a case generate statement.
 */
public class GenerationSchemeCaseTreeImpl extends TreeImpl implements GenerationSchemeCaseTree {

  private final VhdlInternalSyntaxToken caseKeyword;
  /**
   * Typed as a plain tree, so any expression node fits here.
   */
  private final VhdlTree expression;

  public GenerationSchemeCaseTreeImpl(VhdlInternalSyntaxToken caseKeyword, VhdlTree expression) {
    super(Kind.GENERATION_SCHEME_CASE);
    this.caseKeyword = caseKeyword;
    this.expression = expression;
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
    return Kind.GENERATION_SCHEME_CASE;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Always two children: the case keyword, then the expression.
    return Iterables.concat(Collections.singleton(caseKeyword), Collections.singleton(expression));
  }
}
