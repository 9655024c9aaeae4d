/*
 * Holds an entity tag whose form is one of three alternatives: a simple name, a character literal,
 * or an operator symbol. The unused alternatives are stored as null. Each accessor returns its
 * field as it is, so callers test for null to learn which form is present. children() skips the
 * null fields.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class EntityTagTreeImpl extends TreeImpl
implements EntityTagTree {

  SimpleNameTree simpleName;
  VhdlInternalSyntaxToken characterLiteral;
  VhdlInternalSyntaxToken operatorSymbol;

  /**
   * The caller decides which arguments are null; the constructor does not check that exactly one
   * is set.
   */
  public EntityTagTreeImpl (SimpleNameTree simpleName, VhdlInternalSyntaxToken characterLiteral, VhdlInternalSyntaxToken operatorSymbol) {
    super(Kind.ENTITY_TAG);
    this.simpleName = simpleName;
    this.characterLiteral = characterLiteral;
    this.operatorSymbol = operatorSymbol;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitEntityTag(this);
  }

  @Override
  public Kind kind() {
    return Kind.ENTITY_TAG;
  }

  @Override
  public SimpleNameTree simpleName() {
    return simpleName;
  }

  @Override
  public VhdlInternalSyntaxToken characterLiteral() {
    return characterLiteral;
  }

  @Override
  public VhdlInternalSyntaxToken operatorSymbol() {
    return operatorSymbol;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The children are the non-null fields in the order name, literal, operator. For example, a
    // tag built from only a character literal has that single token as its one child.
    return Iterables.concat(simpleName != null ? Collections.singleton(simpleName) : Collections.<SimpleNameTree>emptyList(),
                            characterLiteral != null ? Collections.singleton(characterLiteral) : Collections.<VhdlInternalSyntaxToken>emptyList(),
                            operatorSymbol != null ? Collections.singleton(operatorSymbol) : Collections.<VhdlInternalSyntaxToken>emptyList());
  }

}
