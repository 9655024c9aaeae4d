package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Marks the items allowed in the declarative part of an architecture or a block.
 */
public interface BlockDeclarativeItemTree extends VhdlTree {
}
