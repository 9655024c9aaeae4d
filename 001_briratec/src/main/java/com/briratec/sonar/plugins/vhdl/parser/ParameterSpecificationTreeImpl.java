/*
 * Holds the "identifier in discrete range" part of a for loop or a for generate, and all three
 * parts are required. accept hands the node to visitParameterSpecification rather than walking the
 * children itself. children() gives the identifier, the in keyword and the range in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

/**
 * Parameter specification node: the identifier, the in keyword and the discrete range.
 */
public class ParameterSpecificationTreeImpl extends TreeImpl implements ParameterSpecificationTree {

  /**
   * The loop parameter name is the only part with an accessor; the in keyword and the range are
   * reachable only as children.
   */
  private final IdentifierTree identifier;
  private final VhdlInternalSyntaxToken inKeyword;
  private final DiscreteRangeTree discreteRange;

  public ParameterSpecificationTreeImpl(IdentifierTree identifier, VhdlInternalSyntaxToken inKeyword,
    DiscreteRangeTree discreteRange) {
    super(Kind.PARAMETER_SPECIFICATION);
    this.identifier = identifier;
    this.inKeyword = inKeyword;
    this.discreteRange = discreteRange;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitParameterSpecification(this);
  }

  @Override
  public Kind kind() {
    return Kind.PARAMETER_SPECIFICATION;
  }

  @Override
  public IdentifierTree identifier() {
    return identifier;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // For "i in 0 to 7" the children are i, in, and the range subtree for "0 to 7".
    return Iterables.concat(
      Collections.singleton(identifier),
      Collections.singleton(inKeyword),
      Collections.singleton(discreteRange));
  }
}
