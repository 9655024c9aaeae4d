package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.google.common.collect.Iterables;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Physical type definition node: the range constraint and the units declaration, which may be
 * null.
 */
public class PhysicalTypeDefinitionTreeImpl extends TreeImpl implements PhysicalTypeDefinitionTree {

  private final RangeConstraintTree rangeConstraint;
  private final @Nullable UnitsDeclarationTree unitsDeclaration;

  public PhysicalTypeDefinitionTreeImpl(RangeConstraintTree rangeConstraint, @Nullable UnitsDeclarationTree unitsDeclaration) {
    super(Kind.PHYSICAL_TYPE_DEFINITION);
    this.rangeConstraint = rangeConstraint;
    this.unitsDeclaration = unitsDeclaration;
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
    return Kind.PHYSICAL_TYPE_DEFINITION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      Collections.singleton(rangeConstraint),
      unitsDeclaration != null ? Collections.singleton(unitsDeclaration) : Collections.emptyList());
  }
}
