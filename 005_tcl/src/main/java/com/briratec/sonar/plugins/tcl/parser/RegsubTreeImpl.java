/*
 * Syntax tree node for a regsub command, built by the REGSUB grammar rule, which reuses
 * COMMAND_ELEMENTS_FOR_REGEXP so regular-expression tokens are recognised among its arguments;
 * children() yields the keyword, then each argument in order.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

public class RegsubTreeImpl extends TreeImpl implements RegsubTree{

  private final SyntaxToken regsubKeyword;
  private final List<TclTree> arguments;

  public RegsubTreeImpl(SyntaxToken regsubKeyword, List<TclTree> arguments) {
    super(Kind.REGSUB);
    this.regsubKeyword = regsubKeyword;
    this.arguments = arguments;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Double dispatch into the visitor's regsub-specific method, passing this node with its
    // concrete type.
    visitor.visitRegsub(this);
  }

  @Override
  public TclTree.Kind kind() {
    return Kind.REGSUB;
  }

  @Override
  protected Iterable<TclTree> children() {
    return Iterables.concat(Collections.singleton(regsubKeyword), arguments);
  }

  @Override
  public SyntaxToken regsubKeyword() {
    return regsubKeyword;
  }

  @Override
  public List<TclTree> arguments() {
    return arguments;
  }
}
