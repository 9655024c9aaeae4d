/*
 * Records a PSL repetition between open and close tokens, with an optional count, an optional to
 * keyword and an optional upper bound, plus two boolean flags. Accessors return the fields
 * unchanged, and accept dispatches to visitPslRepeat.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public class PslRepeatTreeImpl extends TreeImpl implements PslRepeatTree {

  /**
   * plus and infinite are bare booleans with no token stored, so they never appear among the
   * children and are reachable only through their accessors.
   */
  private final boolean plus;
  private final VhdlInternalSyntaxToken open;
  @Nullable
  private final VhdlTree count;
  @Nullable
  private final VhdlInternalSyntaxToken toKeyword;
  @Nullable
  private final VhdlTree upper;
  private final boolean infinite;
  private final VhdlInternalSyntaxToken close;

  public PslRepeatTreeImpl(boolean plus, VhdlInternalSyntaxToken open, @Nullable VhdlTree count,
      @Nullable VhdlInternalSyntaxToken toKeyword, @Nullable VhdlTree upper, boolean infinite,
      VhdlInternalSyntaxToken close) {
    super(Kind.PSL_REPEAT);
    this.plus = plus;
    this.open = open;
    this.count = count;
    this.toKeyword = toKeyword;
    this.upper = upper;
    this.infinite = infinite;
    this.close = close;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslRepeat(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_REPEAT;
  }

  @Override
  public boolean plus() {
    return plus;
  }

  /**
   * Null when the constructor got no count; upper() behaves the same way for a missing bound.
   */
  @Override
  public VhdlTree count() {
    return count;
  }

  @Override
  public VhdlTree upper() {
    return upper;
  }

  @Override
  public boolean infinite() {
    return infinite;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return PslNodes.of(open, count, toKeyword, upper, close);
  }

}
