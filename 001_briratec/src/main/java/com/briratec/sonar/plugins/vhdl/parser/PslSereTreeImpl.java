/*
 * Keeps a SERE as a first element plus an optional list of token-element tuples. elements()
 * flattens these on demand into a plain element list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.Optional;

import java.util.ArrayList;
import java.util.List;

public class PslSereTreeImpl extends TreeImpl implements PslSereTree {

  private final PslSereElementTree first;
  private final Optional<List<TreeFactory.Tuple<VhdlInternalSyntaxToken, PslSereElementTree>>> rest;

  public PslSereTreeImpl(PslSereElementTree first, Optional<List<TreeFactory.Tuple<VhdlInternalSyntaxToken, PslSereElementTree>>> rest) {
    super(Kind.PSL_SERE);
    this.first = first;
    this.rest = rest;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslSere(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_SERE;
  }

  @Override
  public List<PslSereElementTree> elements() {
    // Builds a fresh list on every call from the first element, then the second half of each
    // tuple, dropping the separator tokens. For first a and rest [(t1, b), (t2, c)] it returns [a,
    // b, c]; with rest absent it returns [a].
    List<PslSereElementTree> elements = new ArrayList<>();
    elements.add(first);
    if (rest.isPresent()) {
      for (TreeFactory.Tuple<VhdlInternalSyntaxToken, PslSereElementTree> item : rest.get()) {
        elements.add(item.second());
      }
    }
    return elements;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return PslNodes.of(first, rest);
  }

}
