/*
 * Models a VHDL physical literal such as "10 ns", or a bare "ns", as a node with at most two
 * children. Only the abstract literal may be null; children() omits it when it is absent, and
 * accept reaches the parts through getChildren().
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Physical literal node: the optional abstract literal and the unit name.
 */
public class PhysicalLiteralTreeImpl extends TreeImpl implements PhysicalLiteralTree {

  /**
   * Null for a literal written as the unit name alone, which VHDL reads as one unit.
   */
  private final @Nullable VhdlInternalSyntaxToken abstractLiteral;
  private final NameTree unit;

  public PhysicalLiteralTreeImpl(@Nullable VhdlInternalSyntaxToken abstractLiteral, NameTree unit) {
    super(Kind.PHYSICAL_LITERAL);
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
    return Kind.PHYSICAL_LITERAL;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // For "10 ns" the children are the token 10 and the name ns; for "ns" there is only the name.
    return Iterables.concat(
      abstractLiteral != null ? Collections.singleton(abstractLiteral) : Collections.emptyList(),
      Collections.singleton(unit));
  }
}
