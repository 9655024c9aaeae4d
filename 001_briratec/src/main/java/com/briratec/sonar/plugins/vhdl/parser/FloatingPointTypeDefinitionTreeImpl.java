package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

/**
 * Floating point type definition; its only child is the range constraint.
 */
public class FloatingPointTypeDefinitionTreeImpl extends TreeImpl implements FloatingPointTypeDefinitionTree {

  private final RangeConstraintTree rangeConstraint;

  public FloatingPointTypeDefinitionTreeImpl(RangeConstraintTree rangeConstraint) {
    super(Kind.FLOATING_TYPE_DEFINITION);
    this.rangeConstraint = rangeConstraint;
  }

  /**
   * There is no dedicated visit method, so the range constraint is visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    rangeConstraint.accept(visitor);
  }

  @Override
  public Kind kind() {
    return Kind.FLOATING_TYPE_DEFINITION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Collections.singleton(rangeConstraint);
  }
}
