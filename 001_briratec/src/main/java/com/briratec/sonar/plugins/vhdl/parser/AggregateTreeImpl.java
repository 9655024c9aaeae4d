/*
 * Node for an aggregate: a left and a right parenthesis token around a list of element
 * associations. Visitors reach it through visitAggregate.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class AggregateTreeImpl extends TreeImpl implements AggregateTree {

  VhdlInternalSyntaxToken lPar;
  /**
   * The list is stored as given, without a copy, so elements returns the very list the parser
   * built.
   */
  List<ElementAssociationTree> elements;
  VhdlInternalSyntaxToken rPar;

  public AggregateTreeImpl(
      VhdlInternalSyntaxToken lPar,
      List<ElementAssociationTree> elements,
      VhdlInternalSyntaxToken rPar) {
    super(VhdlTree.Kind.AGGREGATE);
    this.lPar = lPar;
    this.elements = elements;
    this.rPar = rPar;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitAggregate(this);
  }

  @Override
  public Kind kind() {
    return Kind.AGGREGATE;
  }

  @Override
  public List<ElementAssociationTree> elements() {
    return elements;
  }

  /**
   * Yields the left parenthesis, each element association, then the right parenthesis. An empty
   * list gives just the two tokens. The list is concatenated directly, so it must not be null.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
        Collections.singleton(lPar),
        elements,
        Collections.singleton(rPar));
  }

}
