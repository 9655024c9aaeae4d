/*
 * Reports each FSM with fewer states than the configurable min, with a message giving both the
 * actual and the minimum count. setFsms must supply the FSM collection before retrieveIssues runs.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1024")
public class FsmMinNumberOfStatesCheck extends HdlCrossFileBugFinderCheck implements BugFinderFsmsAwareVisitor {
  private static final int DEFAULT_MIN_NUMBER_OF_STATES = 4;
  private Fsms fsms;

  /**
   * Rule parameter "min". The test is strictly less, so under the default of 4 a three-state FSM
   * is reported and a four-state one is not.
   */
  @RuleProperty(
    key = "min",
    description = "Minimum allowed number of states",
    defaultValue = "" + DEFAULT_MIN_NUMBER_OF_STATES)
  public int min = DEFAULT_MIN_NUMBER_OF_STATES;

  @Override
  public void setFsms(FSMsInterface fsmsInterface) {
    this.fsms = (Fsms) fsmsInterface;
  }

  @Override
  public final void retrieveIssues() {
    for (Fsm fsm : fsms.fsms()) {
      if (fsm.yosysFsm().numberOfStates() < min) {
        issues().addPreciseIssue(fsm.yosysFsm().location(), String.format("Replace this FSM with a more performant construct. Actual number of states: %d. Minimum allowed number of states: %d.", fsm.yosysFsm().numberOfStates(), min));
      }
    }
  }
}
