/*
 * Represents the instantiated unit of a component instantiation: an optional "component" keyword
 * followed by the component name. The node has no visitor callback of its own, so accept() passes
 * the visitor on to each child returned by the inherited getChildren().
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Instantiated unit "[component] name".
 */
public class ComponentInstantiationTreeImpl extends TreeImpl implements ComponentInstantiationTree {

  /**
   * Null when the source names the component without the "component" keyword.
   */
  private final @Nullable VhdlInternalSyntaxToken componentKeyword;
  private final NameTree name;

  public ComponentInstantiationTreeImpl(@Nullable VhdlInternalSyntaxToken componentKeyword, NameTree name) {
    super(Kind.INSTANTIATED_UNIT_COMPONENT);
    this.componentKeyword = componentKeyword;
    this.name = name;
  }

  /**
   * There is no dedicated visit method, so the children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    for (VhdlTree child : getChildren()) {
      child.accept(visitor);
    }
  }

  @Override
  public Kind kind() {
    return Kind.INSTANTIATED_UNIT_COMPONENT;
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The keyword is left out when absent, so a bare name yields a single child.
    return Iterables.concat(
      componentKeyword != null ? Collections.singleton(componentKeyword) : Collections.emptyList(),
      Collections.singleton(name));
  }
}
