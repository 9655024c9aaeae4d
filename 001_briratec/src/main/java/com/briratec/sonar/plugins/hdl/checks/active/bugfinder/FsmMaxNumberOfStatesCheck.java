/*
 * Reports each FSM whose state count is above the configurable max, with a message giving both the
 * actual count and the limit. The FSM collection must be injected through setFsms before
 * retrieveIssues runs.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1025")
public class FsmMaxNumberOfStatesCheck extends HdlCrossFileBugFinderCheck implements BugFinderFsmsAwareVisitor {
  private static final int DEFAULT_MAX_NUMBER_OF_STATES = 16;
  private Fsms fsms;

  /**
   * Rule parameter "max". The test is strictly greater, so under the default of 16 an FSM with
   * exactly 16 states passes and one with 17 is reported.
   */
  @RuleProperty(
    key = "max",
    description = "Maximum allowed number of states",
    defaultValue = "" + DEFAULT_MAX_NUMBER_OF_STATES)
  public int max = DEFAULT_MAX_NUMBER_OF_STATES;

  @Override
  public void setFsms(FSMsInterface fsmsInterface) {
    this.fsms = (Fsms) fsmsInterface;
  }

  @Override
  public final void retrieveIssues() {
    for (Fsm fsm : fsms.fsms()) {
      if (fsm.yosysFsm().numberOfStates() > max) {
        issues().addPreciseIssue(fsm.yosysFsm().location(), String.format("Simplify this FSM. Actual number of states: %d. Maximum allowed number of states: %d.", fsm.yosysFsm().numberOfStates(), max));
      }
    }
  }
}
