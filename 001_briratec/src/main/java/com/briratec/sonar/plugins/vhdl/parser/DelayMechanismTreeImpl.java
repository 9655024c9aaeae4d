/*
 * Tree node for a VHDL delay mechanism of the form `[reject time] inertial`, holding the reject
 * keyword, its time expression and the inertial keyword. Only the expression has an accessor, and
 * the two tokens reach tree walks through children().
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class DelayMechanismTreeImpl extends TreeImpl implements DelayMechanismTree {

  VhdlInternalSyntaxToken rejectKeyword;
  VhdlTree expression;
  VhdlInternalSyntaxToken inertialKeyword;

  public DelayMechanismTreeImpl(VhdlInternalSyntaxToken rejectKeyword, VhdlTree expression, VhdlInternalSyntaxToken inertialKeyword) {
    super(Kind.DELAY_MECHANISM);
    this.rejectKeyword = rejectKeyword;
    this.expression = expression;
    this.inertialKeyword = inertialKeyword;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Only the specific visit is called, with no declaration hooks around it.
    visitor.visitDelayMechanism(this);
  }

  @Override
  public VhdlTree.Kind kind() {
    return Kind.DELAY_MECHANISM;
  }

  @Override
  public VhdlTree expression() {
    return expression;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The reject keyword and the expression may be null, as in a bare `inertial`, and are then
    // left out, while the inertial keyword is always added: `reject 5 ns inertial` gives three
    // children and `inertial` gives one.
    return Iterables.concat(rejectKeyword != null ? Collections.singleton(rejectKeyword) : Collections.emptyList(),
                            expression != null ? Collections.singleton(expression) : Collections.emptyList(),
                            Collections.singleton(inertialKeyword));

  }
}
