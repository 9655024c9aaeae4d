package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Factor "primary", "primary ** primary" or "unary_operator primary". The operator is null for a
 * lone primary, and primary2 is set only for "**".
 */
public class FactorTreeImpl extends TreeImpl implements FactorTree {

  private final @Nullable VhdlInternalSyntaxToken operator;
  private final PrimaryTree primary1;
  private final @Nullable PrimaryTree primary2;

  /**
   * Lone primary or exponentiation; operator and primary2 are both null or both set.
   */
  public FactorTreeImpl(PrimaryTree primary1, @Nullable VhdlInternalSyntaxToken operator, @Nullable PrimaryTree primary2) {
    super(Kind.FACTOR);
    this.primary1 = primary1;
    this.operator = operator;
    this.primary2 = primary2;
  }

  /**
   * Unary operator applied to a primary, as in "abs x" or "not x".
   */
  public FactorTreeImpl(VhdlInternalSyntaxToken operator, PrimaryTree primary) {
    this(primary, operator, null);
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitFactor(this);
  }

  @Override
  public Kind kind() {
    return Kind.FACTOR;
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken operator() {
    return operator;
  }

  @Override
  public PrimaryTree primary1() {
    return primary1;
  }

  @Override
  public @Nullable PrimaryTree primary2() {
    return primary2;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    if (operator != null && primary2 == null) {
      return Iterables.concat(Collections.singleton(operator), Collections.singleton(primary1));
    }
    return Iterables.concat(
      Collections.singleton(primary1),
      operator != null ? Collections.singleton(operator) : Collections.emptyList(),
      primary2 != null ? Collections.singleton(primary2) : Collections.emptyList());
  }
}
