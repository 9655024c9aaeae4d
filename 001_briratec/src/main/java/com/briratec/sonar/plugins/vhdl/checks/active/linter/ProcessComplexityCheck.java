/*
 * Measures each process body with ComplexityVisitor and reports the process when the number of
 * complexity nodes exceeds the configured threshold. The issue sits on the process's opening
 * keyword and lists every counted node as a secondary "+1" location.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.measures.visitors.ComplexityVisitor;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementPartTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;

import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL031")
public class ProcessComplexityCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

	private static final int DEFAULT_MAX = 10;
	@RuleProperty(key = "Threshold", description = "The maximum authorized complexity for processes.", defaultValue = ""
			+ DEFAULT_MAX)
	public int max = DEFAULT_MAX;

	@Override
	public void visitProcessStatementPart(ProcessStatementPartTree tree) {
		List<VhdlTree> complexityNodes = new ComplexityVisitor(tree).getComplexityNodes();
		if (complexityNodes.size() > max) {
			// The cast assumes the statement part sits inside a process statement. The ancestor
			// lookup returns that enclosing PROCESS_STATEMENT node, whose begin keyword anchors
			// the issue.
			addPreciseIssue(
					((ProcessStatementTree) tree.ancestor(VhdlTree.Kind.PROCESS_STATEMENT)).beginStatementKeyword(),
					String.format("Refactor this process to make it simpler to understand. Actual complexity (%d) is greater than the maximum authorized complexity (%d).", complexityNodes.size(), max),
					complexityNodes.stream().map(n -> new HdlIssueLocation(n, "+1")).toList());
		}
	}
}
