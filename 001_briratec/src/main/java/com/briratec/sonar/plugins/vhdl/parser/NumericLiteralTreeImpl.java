package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Numeric literal node: the abstract literal and, for a physical value, the unit name.
 */
public class NumericLiteralTreeImpl extends TreeImpl implements NumericLiteralTree {

  private final VhdlInternalSyntaxToken abstractLiteral;
  private final @Nullable NameTree unit;

  public NumericLiteralTreeImpl(VhdlInternalSyntaxToken abstractLiteral, @Nullable NameTree unit) {
    super(Kind.NUMERIC_LITERAL);
    this.abstractLiteral = abstractLiteral;
    this.unit = unit;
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
    return Kind.NUMERIC_LITERAL;
  }

  @Override
  public VhdlInternalSyntaxToken abstractLiteral() {
    return abstractLiteral;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      Collections.singleton(abstractLiteral),
      unit != null ? Collections.singleton(unit) : Collections.emptyList());
  }
}
