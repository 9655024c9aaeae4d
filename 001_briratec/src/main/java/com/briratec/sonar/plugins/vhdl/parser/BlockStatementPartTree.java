package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

/**
 * Concurrent statements between "begin" and "end" of a block statement.
 */
public interface BlockStatementPartTree extends VhdlTree {

  List<ConcurrentStatementTree> statements();
}
