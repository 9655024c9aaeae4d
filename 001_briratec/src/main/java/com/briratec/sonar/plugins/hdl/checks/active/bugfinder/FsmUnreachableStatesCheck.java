/*
 * Reports one issue per FSM that has unreachable states, placed at the FSM's location and naming
 * all of those states. setFsms must run before retrieveIssues, which reads the stored collection.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;

import org.sonar.check.Rule;

@Rule(key = "HDL1048")
public class FsmUnreachableStatesCheck extends HdlCrossFileBugFinderCheck implements BugFinderFsmsAwareVisitor {
  private Fsms fsms;

  @Override
  public void setFsms(FSMsInterface fsmsInterface) {
    // Downcasts to the concrete Fsms type, so any other FSMsInterface implementation fails here
    // with a ClassCastException.
    this.fsms = (Fsms) fsmsInterface;
  }

  @Override
  public final void retrieveIssues() {
    for (Fsm fsm : fsms.fsms()) {
      if (!fsm.yosysFsm().unreachableStates().isEmpty()) {
        issues().addPreciseIssue(fsm.yosysFsm().location(), String.format("Review unreachable states: %s.", String.join(", ", fsm.yosysFsm().unreachableStates())));
      }
    }
  }
}
