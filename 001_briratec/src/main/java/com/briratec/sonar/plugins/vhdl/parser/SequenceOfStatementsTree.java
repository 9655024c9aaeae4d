/*
 * Read-only view of an ordered run of sequential statements.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface SequenceOfStatementsTree extends VhdlTree {

    List<SequentialStatementTree> statements();
    
}
