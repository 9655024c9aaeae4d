/*
 * Flags each simple waveform signal assignment inside a process whose target also appears in that
 * process's sensitivity list. Names are compared by the text of their first token. Each issue is
 * placed on the assignment target, with the sensitivity list added as a secondary location.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SimpleWaveformSignalAssignmentStatementTree;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL132")
public class AssignedSignalFromSensitivityListCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

	@Override
	public void visitProcessStatement(ProcessStatementTree tree) {
		// A process with no sensitivity list has nothing to compare against, so it raises no
		// issue.
		if (tree.sensitivity() != null) {
			// Only the first token of each listed name is kept, as for the targets below.
			// For example, a listed "rec.f" yields "rec", and a target "x(0)" yields "x".
			Set<String> sensitivityListSignalNames = tree.sensitivity().nameList().stream()
					.map(s -> s.firstToken().text())
					.collect(Collectors.toSet());

			tree.statementPart().allChildren(VhdlTree.Kind.SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT)
					.forEach(s -> {
						// The cast relies on allChildren returning only nodes of the requested
						// kind.
						var signalAssignment = (SimpleWaveformSignalAssignmentStatementTree) s;
						// The match is exact String equality, so "Clk" and "clk" count as
						// different names here.
						if (sensitivityListSignalNames.contains(signalAssignment.target().firstToken().text())) {
							// The sensitivity list is attached as a secondary location so the
							// report shows where the signal was listed.
							addPreciseIssue(signalAssignment.target(), "Do not assign this signal that is listed in the process' sensitivity list.", List.of(new HdlIssueLocation(tree.sensitivity())));
						}
					});
		}
	}
}
