package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Incomplete type definition of a generic type, as in "type t is private".
 */
public interface IncompleteTypeDefinitionTree extends VhdlTree {
}
