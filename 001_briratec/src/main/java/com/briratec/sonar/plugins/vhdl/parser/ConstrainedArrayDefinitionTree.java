package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Array definition "array (ranges) of subtype".
 */
public interface ConstrainedArrayDefinitionTree extends ArrayTypeDefinitionTree {

  IndexConstraintTree indexConstraint();
}
