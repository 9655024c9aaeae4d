/*
 * Read view of an access type definition, exposing the subtype indication it refers to.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface AccessTypeDefinitionTree extends CompositeTypeDefinitionTree {
  SubtypeIndicationTree subtypeIndication();
}
