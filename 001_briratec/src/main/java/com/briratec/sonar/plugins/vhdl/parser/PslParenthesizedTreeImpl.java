/*
 * Syntax tree node for a PSL property in parentheses. It keeps the opening and closing tokens for
 * children() and exposes the inner property through property(). Visitors reach it through
 * visitPslParenthesized.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public class PslParenthesizedTreeImpl extends TreeImpl implements PslParenthesizedTree {

  private final VhdlInternalSyntaxToken open;
  private final PslPropertyTree property;
  private final VhdlInternalSyntaxToken close;

  public PslParenthesizedTreeImpl(VhdlInternalSyntaxToken open, PslPropertyTree property, VhdlInternalSyntaxToken close) {
    super(Kind.PSL_PARENTHESIZED);
    this.open = open;
    this.property = property;
    this.close = close;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslParenthesized(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_PARENTHESIZED;
  }

  @Override
  public PslPropertyTree property() {
    return property;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Order matches the source: opening token, property, closing token; null parts are skipped.
    return PslNodes.of(open, property, close);
  }
}
