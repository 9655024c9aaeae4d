/*
 * Read-only view of an entity statement part as its ordered statements.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface EntityStatementPartTree extends VhdlTree {

  List<EntityStatementTree> statements();

}
