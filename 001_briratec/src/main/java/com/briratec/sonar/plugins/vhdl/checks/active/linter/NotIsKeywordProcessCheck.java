/*
 * Flags each process statement that spells out the optional "is" keyword, placing the issue on
 * that keyword token.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL300")
public class NotIsKeywordProcessCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

	@Override
	public void visitProcessStatement(ProcessStatementTree tree) {
		// isKeyword() returns the token itself, or null when the process header has no "is", so
		// only a written keyword is reported.
		if(tree.isKeyword()!=null){
			addPreciseIssue(tree.isKeyword(), "Remove this \"is\" keyword.");
		}
		// Calling super lets the traversal continue into the process body.
		super.visitProcessStatement(tree);
	}

}
