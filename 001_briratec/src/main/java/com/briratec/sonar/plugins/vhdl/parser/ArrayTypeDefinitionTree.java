/*
 * Read view of an array type definition, exposing its subtype indication and its dimension count.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface ArrayTypeDefinitionTree extends CompositeTypeDefinitionTree {
  SubtypeIndicationTree subtypeIndication();

  int dimensions();
}
