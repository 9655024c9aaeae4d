/*
 * Node holding an actual designator as an optional name and an optional expression. Accept routes
 * visitors to visitActualDesignator, and children lists only the parts that are present.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

public class ActualDesignatorTreeImpl extends TreeImpl implements ActualDesignatorTree {

  NameTree name;
  VhdlTree expression;

  public ActualDesignatorTreeImpl(
      NameTree name,
      VhdlTree expression) {

    super(VhdlTree.Kind.ACTUAL_DESIGNATOR);
    this.name = name;
    this.expression = expression;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitActualDesignator(this);
  }

  @Override
  public Kind kind() {
    return Kind.ACTUAL_DESIGNATOR;
  }

  /**
   * Checks each part for null and skips it when absent. For example, a designator built with only
   * an expression yields one child, and one built with both parts null yields an empty iterable.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
        name != null ? Collections.singleton(name) : Collections.emptyList(),
        expression != null ? Collections.singleton(expression) : Collections.emptyList());
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  public VhdlTree expression() {
    return expression;
  }

}
