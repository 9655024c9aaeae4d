/*
 * Syntax tree node for a PSL sequence wrapped in braces. It holds the opening token, the inner
 * sequence and the closing token, and only the inner sequence is exposed, through sere().
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public class PslBracedSereTreeImpl extends TreeImpl implements PslBracedSereTree {

  private final VhdlInternalSyntaxToken open;
  private final PslSereTree sere;
  private final VhdlInternalSyntaxToken close;

  public PslBracedSereTreeImpl(VhdlInternalSyntaxToken open, PslSereTree sere, VhdlInternalSyntaxToken close) {
    super(Kind.PSL_BRACED_SERE);
    this.open = open;
    this.sere = sere;
    this.close = close;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslBracedSere(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_BRACED_SERE;
  }

  @Override
  public PslSereTree sere() {
    return sere;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Children keep source order: opening token, inner sequence, closing token.
    return PslNodes.of(open, sere, close);
  }
}
