package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * Force mode, the "in" or "out" keyword after "force".
 */
public class ForceModeTreeImpl extends TreeImpl implements ForceModeTree {

  private final VhdlInternalSyntaxToken modeKeyword;

  public ForceModeTreeImpl(VhdlInternalSyntaxToken modeKeyword) {
    super(Kind.FORCE_MODE);
    this.modeKeyword = modeKeyword;
  }

  /**
   * There is no dedicated visit method, so the keyword is visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    modeKeyword.accept(visitor);
  }

  @Override
  public Kind kind() {
    return Kind.FORCE_MODE;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Collections.singleton(modeKeyword);
  }
}
