/*
 * Syntax tree node for a double-quoted string, built by the STRING rule from two DOUBLE_QUOTE
 * tokens and the elements between them. Those elements may be variable interpolations, bracketed
 * commands, blocks or plain text runs. children() yields the left quote, the elements in order,
 * then the right quote, so the string's tokens come out in source order.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

public class StringTreeImpl extends TreeImpl implements StringTree{

  private final SyntaxToken leftQuote;
  /**
   * Stored by reference, as the constructor receives it.
   */
  private final List<TclTree> elements;
  private final SyntaxToken rightQuote;

  public StringTreeImpl(SyntaxToken leftQuote, List<TclTree> elements, SyntaxToken rightQuote) {
    super(Kind.STRING);
    this.leftQuote = leftQuote;
    this.elements = elements;
    this.rightQuote = rightQuote;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitString(this);
  }

  @Override
  public TclTree.Kind kind() {
    return Kind.STRING;
  }

  @Override
  protected Iterable<TclTree> children() {
    return Iterables.concat(
      Collections.singleton(leftQuote),
      elements,
      Collections.singleton(rightQuote)
    );
  }

  @Override
  public SyntaxToken leftQuote() {
    return leftQuote;
  }

  @Override
  public List<TclTree> elements() {
    return elements;
  }

  @Override
  public SyntaxToken rightQuote() {
    return rightQuote;
  }
}
