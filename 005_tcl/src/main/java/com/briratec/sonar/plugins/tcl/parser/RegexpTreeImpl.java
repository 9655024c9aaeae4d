/*
 * Syntax tree node for a regexp command, built by the REGEXP grammar rule from the keyword and the
 * elements matched by COMMAND_ELEMENTS_FOR_REGEXP; children() gives the keyword, then the
 * arguments in source order.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

public class RegexpTreeImpl extends TreeImpl implements RegexpTree{

  private final SyntaxToken regexpKeyword;
  private final List<TclTree> arguments;

  public RegexpTreeImpl(SyntaxToken regexpKeyword, List<TclTree> arguments) {
    super(Kind.REGEXP);
    this.regexpKeyword = regexpKeyword;
    this.arguments = arguments;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Double dispatch: the visitor's regexp-specific method receives this node with its concrete
    // type.
    visitor.visitRegexp(this);
  }

  @Override
  public TclTree.Kind kind() {
    // Returns the same constant the constructor passes to super.
    return Kind.REGEXP;
  }

  @Override
  protected Iterable<TclTree> children() {
    return Iterables.concat(Collections.singleton(regexpKeyword), arguments);
  }

  @Override
  public SyntaxToken regexpKeyword() {
    return regexpKeyword;
  }

  @Override
  public List<TclTree> arguments() {
    return arguments;
  }
}
