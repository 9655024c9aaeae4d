package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.ConcurrentSignalAssignmentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalSignalAssignmentTree;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalWaveformElementTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedWaveformSignalAssignmentTree;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Reports concurrent assignments that leave the target unassigned for some values, which infers a
 * latch: a conditional assignment without a final "else", or a selected assignment without
 * "when others".
 */
@Rule(key = "VHDL046")
public class IncompleteConcurrentAssignmentCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitConcurrentSignalAssignmentStatement(ConcurrentSignalAssignmentStatementTree tree) {
    ConditionalSignalAssignmentTree conditional = tree.conditionalAssignment();
    SelectedWaveformSignalAssignmentTree selected = tree.selectedAssignment();
    if (conditional != null) {
      List<ConditionalWaveformElementTree> waveforms = conditional.waveforms().waveformList();
      // "a <= b;" has a single waveform without condition and is complete.
      if (waveforms.get(waveforms.size() - 1).condition() != null) {
        addPreciseIssue(conditional.target(), "Add a final \"else\" to this conditional assignment.");
      }
    } else if (selected != null
      && selected.waveforms().stream().noneMatch(w -> w.choices().toString().equalsIgnoreCase("others"))) {
      addPreciseIssue(selected.target(), "Add a \"when others\" choice to this selected assignment.");
    }
    super.visitConcurrentSignalAssignmentStatement(tree);
  }
}
