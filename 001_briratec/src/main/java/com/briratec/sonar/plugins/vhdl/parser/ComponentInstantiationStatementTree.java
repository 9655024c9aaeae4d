/*
 * Read-only view of an instantiation statement: its label, the unit being instantiated, and its
 * optional generic and port maps.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import org.jspecify.annotations.Nullable;

/**
 * Component, entity or configuration instantiation.
 */
public interface ComponentInstantiationStatementTree extends ConcurrentStatementTree {

  IdentifierTree label();

  InstantiatedUnitTree instantiatedUnit();

  @Nullable
  GenericMapTree genericMap();

  @Nullable
  PortMapTree portMap();
}
