/*
 * Builds a selected-name node from an alternating list of prefix trees and other trees, plus a
 * suffix. The constructor keeps the full list for children and extracts the even positions as the
 * PrefixTree list that prefix() returns. equals compares syntactically against any NameTree.
 * hashCode uses only the kind, so equivalent names always hash alike.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.SyntacticEquivalence;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedNameTreeImpl extends TreeImpl implements SelectedNameTree {
  private final List<VhdlTree> allPrefixes;
  private final List<PrefixTree> prefixes;
  private final VhdlTree suffix;

  public SelectedNameTreeImpl(List<VhdlTree> prefixTrees, VhdlTree suffix) {
    super(Kind.SELECTED_NAME);

    allPrefixes = prefixTrees;
    List<PrefixTree> pref = new ArrayList<>();
    int inc = 0;
    // Only even indices are kept and cast, so the list must start with a prefix and alternate. For
    // example, [p0, x, p1, y] gives prefixes [p0, p1]. A non-PrefixTree at an even index fails the
    // cast.
    for (VhdlTree tree : prefixTrees) {
      if (inc % 2 == 0) {
        pref.add((PrefixTree) tree);
      }
      inc++;
    }
    prefixes = pref;
    this.suffix = suffix;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSelectedName(this);
  }

  @Override
  public Kind kind() {
    return Kind.SELECTED_NAME;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(allPrefixes, Collections.singletonList(suffix));
  }

  @Override
  public List<PrefixTree> prefix() {
    return prefixes;
  }

  @Override
  public VhdlTree suffix() {
    return suffix;
  }

  @Override
  public boolean equals(Object nameTree) {
    if (nameTree instanceof NameTree) {
      return SyntacticEquivalence.areEquivalent(this, (VhdlTree) nameTree);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return kind().hashCode();
  }
}
