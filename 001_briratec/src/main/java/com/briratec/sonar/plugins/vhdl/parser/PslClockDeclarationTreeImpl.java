/*
 * Syntax tree node for a PSL default clock declaration: its keyword sequence, a clock expression
 * and a semicolon. The keyword tokens are kept only for children(), and expression() is the only
 * part exposed to checks.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public class PslClockDeclarationTreeImpl extends TreeImpl implements PslClockDeclarationTree {

  private final VhdlInternalSyntaxToken defaultKeyword;
  private final VhdlInternalSyntaxToken clockKeyword;
  private final VhdlInternalSyntaxToken isKeyword;
  /**
   * Typed as a plain VhdlTree, so any expression node the parser builds can be stored here.
   */
  private final VhdlTree expression;
  private final VhdlInternalSyntaxToken semicolon;

  public PslClockDeclarationTreeImpl(
    VhdlInternalSyntaxToken defaultKeyword,
    VhdlInternalSyntaxToken clockKeyword,
    VhdlInternalSyntaxToken isKeyword,
    VhdlTree expression,
    VhdlInternalSyntaxToken semicolon
  ) {
    super(Kind.PSL_CLOCK_DECLARATION);
    this.defaultKeyword = defaultKeyword;
    this.clockKeyword = clockKeyword;
    this.isKeyword = isKeyword;
    this.expression = expression;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslClockDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_CLOCK_DECLARATION;
  }

  @Override
  public VhdlTree expression() {
    return expression;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // PslNodes.of returns the parts in source order and drops any that are null.
    return PslNodes.of(defaultKeyword, clockKeyword, isKeyword, expression, semicolon);
  }
}
