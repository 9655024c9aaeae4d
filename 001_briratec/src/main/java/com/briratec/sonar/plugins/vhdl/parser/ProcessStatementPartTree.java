/*
 * Body node of a process exposing its sequence of statements.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface ProcessStatementPartTree extends VhdlTree {

  SequenceOfStatementsTree statements();

}
