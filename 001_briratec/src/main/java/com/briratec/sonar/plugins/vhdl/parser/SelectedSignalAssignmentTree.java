/*
 * Common supertype for selected signal assignment nodes, letting them be used as sequential
 * statements.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface SelectedSignalAssignmentTree extends SequentialStatementTree, VhdlTree {

}
