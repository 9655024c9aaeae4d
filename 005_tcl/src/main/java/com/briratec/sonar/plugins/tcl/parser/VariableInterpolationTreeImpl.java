/*
 * Wraps one interpolation token as a node whose only child is that token, and derives the name
 * from the token text.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Collections;

public class VariableInterpolationTreeImpl extends TreeImpl implements VariableInterpolationTree {

  private final SyntaxToken token;

  public VariableInterpolationTreeImpl(SyntaxToken token) {
    super(Kind.VARIABLE_INTERPOLATION);
    this.token = token;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitVariableInterpolation(this);
  }

  @Override
  public Kind kind() {
    return Kind.VARIABLE_INTERPOLATION;
  }

  @Override
  protected Iterable<TclTree> children() {
    return Iterables.concat(
      Collections.singleton(token)
    );
  }

  @Override
  public SyntaxToken token() {
    return token;
  }

  @Override
  public String name() {
    // Drops the first character, the dollar sign, so "$my_var" gives "my_var". For tokens from the
    // VARIABLE_INTERPOLATION rule at least one character remains.
    return token.text().substring(1);
  }

}
