/*
 * Syntax tree node for a set command, holding the keyword, the NameTree of the variable being set
 * and the trees that follow the name. children() yields them in that source order, and
 * humanReadableKind labels the node as a variable for callers that describe named nodes.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

public class SetTreeImpl extends TreeImpl implements SetTree{

  private final SyntaxToken setKeyword;
  private final NameTree name;
  private final List<TclTree> arguments;

  public SetTreeImpl(SyntaxToken setKeyword, NameTree name, List<TclTree> arguments) {
    super(Kind.SET);
    this.setKeyword = setKeyword;
    this.name = name;
    this.arguments = arguments;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSet(this);
  }

  @Override
  public TclTree.Kind kind() {
    return Kind.SET;
  }

  @Override
  protected Iterable<TclTree> children() {
    return Iterables.concat(
      Collections.singleton(setKeyword),
      Collections.<TclTree>singleton(name),
      arguments
    );
  }

  @Override
  public SyntaxToken setKeyword() {
    return setKeyword;
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  public List<TclTree> arguments() {
    return arguments;
  }

  @Override
  public String humanReadableKind() {
    return "variable";
  }
}
