/*
 * Syntax tree node for a puts command, holding the keyword token and the argument trees matched
 * after it; children() lists the keyword first and then each argument in order, matching their
 * order in the source.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

public class PutsTreeImpl extends TreeImpl implements PutsTree{

  private final SyntaxToken putsKeyword;
  private final List<TclTree> arguments;

  public PutsTreeImpl(SyntaxToken putsKeyword, List<TclTree> arguments) {
    super(Kind.PUTS);
    this.putsKeyword = putsKeyword;
    this.arguments = arguments;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPuts(this);
  }

  @Override
  public TclTree.Kind kind() {
    return Kind.PUTS;
  }

  @Override
  protected Iterable<TclTree> children() {
    // Iterables.concat returns a lazy view, so the list the constructor stored by reference is
    // read again on each traversal.
    return Iterables.concat(Collections.singleton(putsKeyword), arguments);
  }

  @Override
  public SyntaxToken putsKeyword() {
    return putsKeyword;
  }

  @Override
  public List<TclTree> arguments() {
    return arguments;
  }
}
