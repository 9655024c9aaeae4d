/*
 * Tree node for one association inside an aggregate, either named, as in `choice => value`, or
 * positional, as a bare value. In the positional form the left part and the arrow are null.
 * children() always adds the expression.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ElementAssociationTreeImpl extends TreeImpl implements ElementAssociationTree {

  VhdlTree leftPart;
  VhdlInternalSyntaxToken arrowToken;
  VhdlTree expression;

  public ElementAssociationTreeImpl(VhdlTree leftPart, VhdlInternalSyntaxToken arrowToken, VhdlTree expression) {
    super(Kind.ELEMENT_ASSOCIATION);
    this.leftPart = leftPart;
    this.arrowToken = arrowToken;
    this.expression = expression;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitElementAssociation(this);
  }

  @Override
  public VhdlTree.Kind kind() {
    return Kind.ELEMENT_ASSOCIATION;
  }

  @Override
  public VhdlTree leftPart() {
    return leftPart;
  }

  @Override
  public VhdlTree expression() {
    return expression;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The left part and the arrow are skipped when null: `0 => '1'` gives three children and a
    // positional `'1'` gives one.
    return Iterables.concat(leftPart != null ? Collections.singleton(leftPart) : Collections.emptyList(),
                            arrowToken != null ? Collections.singleton(arrowToken) : Collections.emptyList(),
                            Collections.singleton(expression));

  }
}
