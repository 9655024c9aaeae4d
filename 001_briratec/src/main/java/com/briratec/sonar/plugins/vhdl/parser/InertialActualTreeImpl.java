/*
 * Wraps an actual of a port association together with the inertial keyword in front of it. The
 * node has no accessors for its parts, so accept and children() are the only routes to the keyword
 * and the actual expression.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * Actual "inertial expression" of a port association.
 */
public class InertialActualTreeImpl extends TreeImpl implements InertialActualTree {

  private final VhdlInternalSyntaxToken inertialKeyword;
  private final VhdlTree actual;

  public InertialActualTreeImpl(VhdlInternalSyntaxToken inertialKeyword, VhdlTree actual) {
    super(Kind.INERTIAL_ACTUAL);
    this.inertialKeyword = inertialKeyword;
    this.actual = actual;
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
    return Kind.INERTIAL_ACTUAL;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Both parts are wrapped without a null check, so the node has two children, keyword first:
    // 'inertial a and b' yields inertial, then the expression.
    return Iterables.concat(Collections.singleton(inertialKeyword), Collections.singleton(actual));
  }
}
