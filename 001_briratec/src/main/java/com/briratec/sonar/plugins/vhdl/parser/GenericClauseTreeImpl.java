/*
 * Holds the five parts of "generic (interface_list);". Only the interface list has a getter; the
 * keyword, parentheses and semicolon are reachable only as children. The visitor receives the node
 * through visitGenericClause.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * Generic clause "generic (interface_list);".
 */
public class GenericClauseTreeImpl extends TreeImpl implements GenericClauseTree {

  private final VhdlInternalSyntaxToken genericKeyword;
  private final VhdlInternalSyntaxToken leftParenthesis;
  private final InterfaceListTree generics;
  private final VhdlInternalSyntaxToken rightParenthesis;
  private final VhdlInternalSyntaxToken semicolon;

  public GenericClauseTreeImpl(
    VhdlInternalSyntaxToken genericKeyword,
    VhdlInternalSyntaxToken leftParenthesis,
    InterfaceListTree generics,
    VhdlInternalSyntaxToken rightParenthesis,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.GENERIC_CLAUSE);
    this.genericKeyword = genericKeyword;
    this.leftParenthesis = leftParenthesis;
    this.generics = generics;
    this.rightParenthesis = rightParenthesis;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Only the node hook runs; the children are not walked here, so descending into the list is up
    // to the visitor.
    visitor.visitGenericClause(this);
  }

  @Override
  public Kind kind() {
    // Matches the kind given to the superclass constructor; the two must stay in step.
    return Kind.GENERIC_CLAUSE;
  }

  @Override
  public InterfaceListTree generics() {
    return generics;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Always five children in source order: generic, "(", list, ")", ";".
    return Iterables.concat(
      Collections.singleton(genericKeyword),
      Collections.singleton(leftParenthesis),
      Collections.singleton(generics),
      Collections.singleton(rightParenthesis),
      Collections.singleton(semicolon));
  }
}
