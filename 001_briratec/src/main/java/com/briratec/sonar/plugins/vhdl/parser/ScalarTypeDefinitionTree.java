package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Common type of the scalar type definitions.
 */
public interface ScalarTypeDefinitionTree extends TypeDefinitionTree {
}
