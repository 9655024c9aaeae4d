package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Floating point type definition, a range constraint.
 */
public interface FloatingPointTypeDefinitionTree extends ScalarTypeDefinitionTree {
}
