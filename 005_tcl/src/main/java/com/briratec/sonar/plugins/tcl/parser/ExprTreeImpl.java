/*
 * Tree node for an expr command. It keeps the keyword token apart from its argument trees and
 * sends visitors to visitExpr.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

/**
 * Node for an expr command: the keyword followed by its arguments.
 */
public class ExprTreeImpl extends TreeImpl implements ExprTree {

  private final SyntaxToken exprKeyword;
  private final List<TclTree> arguments;

  public ExprTreeImpl(SyntaxToken exprKeyword, List<TclTree> arguments) {
    super(Kind.EXPR);
    this.exprKeyword = exprKeyword;
    this.arguments = arguments;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitExpr(this);
  }

  @Override
  public Kind kind() {
    return Kind.EXPR;
  }

  @Override
  protected Iterable<TclTree> children() {
    // Builds a lazy concatenated view with the keyword first and then the arguments in their
    // stored order. With arguments [a, b], the children are expr, a, b.
    return Iterables.concat(Collections.singleton(exprKeyword), arguments);
  }

  @Override
  public List<TclTree> arguments() {
    return arguments;
  }
}
