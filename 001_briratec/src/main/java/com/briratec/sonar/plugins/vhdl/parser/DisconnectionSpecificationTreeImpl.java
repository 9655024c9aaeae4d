/*
 * Tree node for `disconnect signals : type after time;`, keeping its seven parts as fields with
 * one accessor each. Because it implements the entity, block and package declarative item types,
 * it can appear as a single node in any of those declarative parts. children() returns the parts
 * in the order they are written.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class DisconnectionSpecificationTreeImpl extends TreeImpl implements DisconnectionSpecificationTree {

  VhdlInternalSyntaxToken disconnectKeyword;
  VhdlTree signalList;
  VhdlInternalSyntaxToken colon;
  NameTree typeName;
  VhdlInternalSyntaxToken afterKeyword;
  VhdlTree timeExpression;
  VhdlInternalSyntaxToken semic;

  public DisconnectionSpecificationTreeImpl(VhdlInternalSyntaxToken disconnectKeyword, VhdlTree signalList,
                                            VhdlInternalSyntaxToken colon, NameTree typeName, VhdlInternalSyntaxToken afterKeyword,
                                            VhdlTree timeExpression, VhdlInternalSyntaxToken semic) {
    super(Kind.DISCONNECTION_SPECIFICATION);
    this.disconnectKeyword = disconnectKeyword;
    this.signalList = signalList;
    this.colon = colon;
    this.typeName = typeName;
    this.afterKeyword = afterKeyword;
    this.timeExpression = timeExpression;
    this.semic = semic;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Only the specific visit is called; the node gets no declaration hooks.
    visitor.visitDisconnectionSpecification(this);
  }

  @Override
  public Kind kind() {
    return Kind.DISCONNECTION_SPECIFICATION;
  }

  @Override
  public VhdlInternalSyntaxToken afterKeyword() {
    return afterKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken colon() {
    return colon;
  }

  @Override
  public VhdlInternalSyntaxToken disconnectKeyword() {
    return disconnectKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken semic() {
    return semic;
  }

  @Override
  public VhdlTree signalList() {
    return signalList;
  }

  @Override
  public NameTree typeName() {
    return typeName;
  }

  @Override
  public VhdlTree timeExpression() {
    return timeExpression;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // No part is checked for null, so all seven are listed: for `disconnect s : bit after 5 ns;`
    // the children are disconnect, s, the colon, bit, after, the 5 ns expression and the
    // semicolon.
    return Iterables.concat(Collections.singleton(disconnectKeyword),
                            Collections.singleton(signalList),
                            Collections.singleton(colon),
                            Collections.singleton(typeName),
                            Collections.singleton(afterKeyword),
                            Collections.singleton(timeExpression),
                            Collections.singleton(semic));
  }
}
