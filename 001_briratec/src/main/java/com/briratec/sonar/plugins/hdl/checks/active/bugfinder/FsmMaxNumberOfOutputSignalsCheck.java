/*
 * Flags each FSM whose number of output signals exceeds the configurable max, and lists its output
 * signals as secondary locations. setFsms must supply the FSM collection before retrieveIssues
 * runs.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1026")
public class FsmMaxNumberOfOutputSignalsCheck extends HdlCrossFileBugFinderCheck implements BugFinderFsmsAwareVisitor {
  private static final int DEFAULT_MAX_NUMBER_OF_SIGNALS = 2;
  private Fsms fsms;

  /**
   * Rule parameter "max", compared strictly: under the default of 2, three output signals raise an
   * issue and two do not.
   */
  @RuleProperty(
    key = "max",
    description = "Maximum allowed number of output signals",
    defaultValue = "" + DEFAULT_MAX_NUMBER_OF_SIGNALS)
  public int max = DEFAULT_MAX_NUMBER_OF_SIGNALS;

  @Override
  public void setFsms(FSMsInterface fsmsInterface) {
    this.fsms = (Fsms) fsmsInterface;
  }

  @Override
  public final void retrieveIssues() {
    for (Fsm fsm : fsms.fsms()) {
      if (fsm.yosysFsm().numberOfOutputSignals() > max) {
        issues().addPreciseIssue(fsm.yosysFsm().location(),
          String.format("Simplify this FSM. Actual number of output signals: %d. Maximum allowed number of output signals: %d.", fsm.yosysFsm().numberOfOutputSignals(), max),
          fsm.yosysFsm().sortedOutputSignals().stream().map(s -> new HdlIssueLocation(s.location(), "Output signal: " + s.name())).toList()
        );
      }
    }
  }
}
