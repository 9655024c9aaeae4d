package com.briratec.sonar.plugins.vhdl.parser;

import org.jspecify.annotations.Nullable;

/**
 * Instantiated unit "entity name [(architecture)]".
 */
public interface EntityInstantiationTree extends InstantiatedUnitTree {

  /**
   * Null when no architecture is given.
   */
  @Nullable
  IdentifierTree architectureName();
}
