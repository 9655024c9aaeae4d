/*
 * Builds the for iteration scheme of a loop from the for keyword and the parameter specification.
 * Only the keyword has an accessor. The parameter specification is reachable only through
 * children(), which accept walks because the visitor has no method for this node.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * Iteration scheme "for parameter_specification" of a loop.
 */
public class IterationSchemeForTreeImpl extends TreeImpl implements IterationSchemeForTree {

  private final VhdlInternalSyntaxToken forKeyword;
  private final ParameterSpecificationTree parameterSpecification;

  public IterationSchemeForTreeImpl(VhdlInternalSyntaxToken forKeyword, ParameterSpecificationTree parameterSpecification) {
    super(Kind.ITERATION_SCHEME_FOR);
    this.forKeyword = forKeyword;
    this.parameterSpecification = parameterSpecification;
  }

  /**
   * There is no dedicated visit method, so the children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    for (VhdlTree child : getChildren()) {
      child.accept(visitor);
    }
  }

  @Override
  public Kind kind() {
    return Kind.ITERATION_SCHEME_FOR;
  }

  @Override
  public VhdlInternalSyntaxToken forKeyword() {
    return forKeyword;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Both parts are wrapped without a null check, giving two children in source order: the for
    // keyword, then a specification such as 'i in 0 to 7'.
    return Iterables.concat(Collections.singleton(forKeyword), Collections.singleton(parameterSpecification));
  }
}
