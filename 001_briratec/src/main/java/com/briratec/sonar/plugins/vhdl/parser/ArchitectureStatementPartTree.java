/*
 * Read view of an architecture's statement part as an ordered list of concurrent statements.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface ArchitectureStatementPartTree extends VhdlTree {
  List<ConcurrentStatementTree> statements();
}
