/*
 * Holds the keyword token, name and argument list of a variable command and lists them as children
 * in source order. Visitors reach it through visitVariable. humanReadableKind returns the label
 * "namespace variable" that callers of WithNameTree get for this kind.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

public class VariableTreeImpl extends TreeImpl implements VariableTree {

  private final SyntaxToken variableKeyword;
  private final NameTree name;
  private final List<TclTree> arguments;

  public VariableTreeImpl(SyntaxToken variableKeyword, NameTree name, List<TclTree> arguments) {
    super(Kind.VARIABLE);
    this.variableKeyword = variableKeyword;
    this.name = name;
    this.arguments = arguments;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitVariable(this);
  }

  @Override
  public Kind kind() {
    return Kind.VARIABLE;
  }

  @Override
  protected Iterable<TclTree> children() {
    // The arguments list may be empty but must not be null, because concat iterates over it.
    return Iterables.concat(
      Collections.singleton(variableKeyword),
      Collections.singleton(name),
      arguments
    );
  }

  @Override
  public SyntaxToken variableKeyword() {
    return variableKeyword;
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
    return "namespace variable";
  }

}
