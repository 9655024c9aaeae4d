package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Parameter specification of a for loop or a for generate: identifier in discrete range.
 */
public interface ParameterSpecificationTree extends VhdlTree {

  IdentifierTree identifier();
}
