package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

/**
 * Wraps a block configuration or a component configuration nested in a block configuration.
 */
public class ConfigurationItemTreeImpl extends TreeImpl implements ConfigurationItemTree {

  private final VhdlTree item;

  public ConfigurationItemTreeImpl(VhdlTree item) {
    super(Kind.CONFIGURATION_ITEM);
    this.item = item;
  }

  /**
   * There is no dedicated visit method, so the wrapped item is visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    item.accept(visitor);
  }

  @Override
  public Kind kind() {
    return Kind.CONFIGURATION_ITEM;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Collections.singleton(item);
  }
}
