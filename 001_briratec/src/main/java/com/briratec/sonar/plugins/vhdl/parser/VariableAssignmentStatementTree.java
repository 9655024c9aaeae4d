/*
 * Variable assignment statement contract exposing the label, the target and the assigned
 * expression.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface VariableAssignmentStatementTree extends SequentialStatementTree {

	IdentifierTree labelName();
	
	TargetTree targetName();
	
	VhdlTree expression();
	
}
