/*
 * Type definition that names a protected type to instantiate, with an optional generic map.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import org.jspecify.annotations.Nullable;

public interface ProtectedTypeInstantiationDefinitionTree extends TypeDefinitionTree {
  NameTree name();

  @Nullable
  GenericMapTree genericMap();
}
