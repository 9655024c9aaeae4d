package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Optional generic and port clauses, each with its map, of a block statement.
 */
public interface BlockHeaderTree extends VhdlTree {
}
