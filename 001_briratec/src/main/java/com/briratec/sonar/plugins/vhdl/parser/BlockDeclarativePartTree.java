package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

/**
 * Declarations between the header and "begin" of a block statement.
 */
public interface BlockDeclarativePartTree extends VhdlTree {

  List<BlockDeclarativeItemTree> blockDeclarativeItems();
}
