/*
 * Marker type that lets selected variable assignments be treated as sequential statements.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface SelectedVariableAssignmentTree extends SequentialStatementTree {

}
