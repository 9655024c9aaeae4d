/*
 * Syntax-tree node for a slice name: a prefix followed by discrete ranges, each stored together
 * with the tokens around it. discreteRanges() strips those tokens, while children() keeps them so
 * traversal sees every token. Equality is syntactic and accepts any NameTree, and hashing depends
 * only on the node kind.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.SyntacticEquivalence;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SliceNameTreeImpl extends TreeImpl implements SliceNameTree {

  PrefixTree prefix;
  /**
   * Each triplet holds a leading token, the range and a trailing token, kept in source order.
   */
  List<TreeFactory.Triplet<VhdlInternalSyntaxToken, DiscreteRangeTree, VhdlInternalSyntaxToken>> ranges;

  public SliceNameTreeImpl(
    final PrefixTree prefix,
    final List<TreeFactory.Triplet<VhdlInternalSyntaxToken, DiscreteRangeTree, VhdlInternalSyntaxToken>> ranges) {

    super(Kind.SLICE_NAME);
    this.prefix = prefix;
    this.ranges = ranges;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSliceName(this);
  }

  @Override
  public Kind kind() {
    return Kind.SLICE_NAME;
  }

  @Override
  public PrefixTree prefix(){
    return this.prefix;
  }
  @Override
  public List<DiscreteRangeTree> discreteRanges(){
    // Builds a new list on each call, so callers may change it without touching the tree; a tree
    // with no triplets gives an empty list.
    final List<DiscreteRangeTree> rangesList = new ArrayList<>();
    ranges.forEach(o -> rangesList.add(o.second()));
    return rangesList;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    final List<VhdlTree> rangesList = new ArrayList<>();
    // Flattens each triplet into three children in order, so n ranges add 3n children after the
    // prefix; two ranges give seven children in total.
    ranges.forEach(o -> {
      rangesList.add(o.first());
      rangesList.add(o.second());
      rangesList.add(o.third());
    });
    return Iterables.concat(
      Collections.singleton(prefix),
      rangesList
    );
  }

  @Override
  public boolean equals(final Object nameTree) {
    if (nameTree instanceof NameTree) {
      return SyntacticEquivalence.areEquivalent(this, (VhdlTree) nameTree);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // All slice names share one hash, the kind's, so equal trees always hash alike and equals
    // tells them apart.
    return kind().hashCode();
  }

}
