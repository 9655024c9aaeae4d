package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Physical type definition: a range constraint and an optional units declaration.
 */
public interface PhysicalTypeDefinitionTree extends ScalarTypeDefinitionTree {
}
