/*
 * Represents the instantiated unit written as the "configuration" keyword followed by a name. The
 * node has no visitor callback of its own, so accept() passes the visitor on to each child from
 * the inherited getChildren(). children() always yields exactly two entries: the keyword, then the
 * name.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * Instantiated unit "configuration name".
 */
public class ConfigurationInstantiationTreeImpl extends TreeImpl implements ConfigurationInstantiationTree {

  /**
   * This keyword is required, unlike the optional keyword of the component form, so children()
   * needs no null check.
   */
  private final VhdlInternalSyntaxToken configurationKeyword;
  private final NameTree name;

  public ConfigurationInstantiationTreeImpl(VhdlInternalSyntaxToken configurationKeyword, NameTree name) {
    super(Kind.INSTANTIATED_UNIT_CONFIGURATION);
    this.configurationKeyword = configurationKeyword;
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
    return Kind.INSTANTIATED_UNIT_CONFIGURATION;
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(Collections.singleton(configurationKeyword), Collections.singleton(name));
  }
}
