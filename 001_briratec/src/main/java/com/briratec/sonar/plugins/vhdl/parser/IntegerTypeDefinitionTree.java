package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Integer type definition, a range constraint.
 */
public interface IntegerTypeDefinitionTree extends ScalarTypeDefinitionTree {
}
