/*
 * Models a constrained array type definition: the "array" keyword, an index constraint, the "of"
 * keyword and the element subtype. Accessors expose the constraint and the element subtype, and
 * dimensions() counts the constraint's ranges. children() returns the four parts in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * Constrained array definition "array index_constraint of subtype".
 */
public class ConstrainedArrayDefinitionTreeImpl extends TreeImpl implements ConstrainedArrayDefinitionTree {

  /**
   * The "array" and "of" tokens have no accessors and appear only through children().
   */
  private final VhdlInternalSyntaxToken arrayKeyword;
  private final IndexConstraintTree indexConstraint;
  private final VhdlInternalSyntaxToken ofKeyword;
  private final SubtypeIndicationTree subtypeIndication;

  public ConstrainedArrayDefinitionTreeImpl(
    VhdlInternalSyntaxToken arrayKeyword,
    IndexConstraintTree indexConstraint,
    VhdlInternalSyntaxToken ofKeyword,
    SubtypeIndicationTree subtypeIndication) {
    super(Kind.CONSTRAINED_ARRAY_DEFINITION);
    this.arrayKeyword = arrayKeyword;
    this.indexConstraint = indexConstraint;
    this.ofKeyword = ofKeyword;
    this.subtypeIndication = subtypeIndication;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Dispatches only to its own callback, with no declaration enter or leave calls.
    visitor.visitConstrainedArrayDefinition(this);
  }

  @Override
  public Kind kind() {
    return Kind.CONSTRAINED_ARRAY_DEFINITION;
  }

  @Override
  public IndexConstraintTree indexConstraint() {
    return indexConstraint;
  }

  @Override
  public SubtypeIndicationTree subtypeIndication() {
    return subtypeIndication;
  }

  /**
   * One dimension per range of the index constraint.
   */
  @Override
  public int dimensions() {
    // For "array (0 to 3, 0 to 7) of bit" the constraint holds two ranges, so this returns 2.
    return indexConstraint.ranges().size();
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      Collections.singleton(arrayKeyword),
      Collections.singleton(indexConstraint),
      Collections.singleton(ofKeyword),
      Collections.singleton(subtypeIndication));
  }
}
