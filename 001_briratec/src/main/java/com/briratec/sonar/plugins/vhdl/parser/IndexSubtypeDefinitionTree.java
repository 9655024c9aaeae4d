package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * "type_mark range <>" index of an unconstrained array.
 */
public interface IndexSubtypeDefinitionTree extends VhdlTree {
}
