/*
 * Marker type grouping composite type definitions under TypeDefinitionTree; it adds no members.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface CompositeTypeDefinitionTree extends TypeDefinitionTree {

}
