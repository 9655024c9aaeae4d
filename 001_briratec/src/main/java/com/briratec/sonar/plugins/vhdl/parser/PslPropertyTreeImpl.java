/*
 * Stores a PSL property as one prefix plus a list of infixes and reports both as children for
 * traversal; accept dispatches to visitPslProperty.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

public class PslPropertyTreeImpl extends TreeImpl implements PslPropertyTree {

  private final PslPrefixTree prefix;
  private final List<PslInfixTree> infixes;

  public PslPropertyTreeImpl(PslPrefixTree prefix, List<PslInfixTree> infixes) {
    super(Kind.PSL_PROPERTY);
    this.prefix = prefix;
    // Keeps the caller's list reference, so infixes() returns that same list and any later change
    // made through it shows through.
    this.infixes = infixes;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslProperty(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_PROPERTY;
  }

  @Override
  public PslPrefixTree prefix() {
    return prefix;
  }

  @Override
  public List<PslInfixTree> infixes() {
    return infixes;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return PslNodes.of(prefix, infixes);
  }

}
