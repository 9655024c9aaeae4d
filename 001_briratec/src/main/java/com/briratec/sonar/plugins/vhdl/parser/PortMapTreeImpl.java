/*
 * Holds one port map aspect as a syntax node. The constructor stores the five parts the grammar
 * matched. accept hands the node to the visitor's own port map callback, and children yields the
 * parts in source order, so any walk over the children sees port, map, "(", the association list
 * and ")" in turn.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

/**
 * Port map aspect node: port, map and the parenthesised association list.
 */
public class PortMapTreeImpl extends TreeImpl implements PortMapTree {

  /**
   * All five parts are required; children wraps each one in a singleton with no null check, so
   * none of them is meant to be null.
   */
  private final VhdlInternalSyntaxToken portKeyword;
  private final VhdlInternalSyntaxToken mapKeyword;
  private final VhdlInternalSyntaxToken openingParenthesis;
  private final AssociationListTree associationList;
  private final VhdlInternalSyntaxToken closingParenthesis;

  public PortMapTreeImpl(VhdlInternalSyntaxToken portKeyword, VhdlInternalSyntaxToken mapKeyword,
    VhdlInternalSyntaxToken openingParenthesis, AssociationListTree associationList,
    VhdlInternalSyntaxToken closingParenthesis) {
    // kind() repeats this same constant; if one is changed and the other is not, the two will
    // disagree.
    super(Kind.PORT_MAP_ASPECT);
    this.portKeyword = portKeyword;
    this.mapKeyword = mapKeyword;
    this.openingParenthesis = openingParenthesis;
    this.associationList = associationList;
    this.closingParenthesis = closingParenthesis;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Unlike the sibling nodes that only walk their children, this node has a visitor method of
    // its own, so visitPortMap decides whether the association list is descended into.
    visitor.visitPortMap(this);
  }

  @Override
  public Kind kind() {
    return Kind.PORT_MAP_ASPECT;
  }

  @Override
  public AssociationListTree associationList() {
    return associationList;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The concatenation order is the source order, so anything that rebuilds text or token
    // positions from the children relies on it.
    return Iterables.concat(
      Collections.singleton(portKeyword),
      Collections.singleton(mapKeyword),
      Collections.singleton(openingParenthesis),
      Collections.singleton(associationList),
      Collections.singleton(closingParenthesis));
  }
}
