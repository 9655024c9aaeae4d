/*
 * Flags each FSM whose number of input signals exceeds the configurable max, and attaches its
 * input signals as secondary locations. The FSM collection is injected through setFsms and must be
 * set before retrieveIssues reads it.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;

import java.util.Collection;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1027")
public class FsmMaxNumberOfInputSignalsCheck extends HdlCrossFileBugFinderCheck implements BugFinderFsmsAwareVisitor {
  private static final int DEFAULT_MAX_NUMBER_OF_SIGNALS = 2;
  private Fsms fsms;

  /**
   * Rule parameter "max". The comparison is strict, so under the default of 2 an FSM with exactly
   * 2 inputs passes and one with 3 is reported.
   */
  @RuleProperty(
    key = "max",
    description = "Maximum allowed number of input signals",
    defaultValue = "" + DEFAULT_MAX_NUMBER_OF_SIGNALS)
  public int max = DEFAULT_MAX_NUMBER_OF_SIGNALS;

  @Override
  public void setFsms(FSMsInterface fsmsInterface) {
    this.fsms = (Fsms) fsmsInterface;
  }

  @Override
  public final void retrieveIssues() {
    for (Fsm fsm : fsms.fsms()) {
      if (fsm.yosysFsm().numberOfInputSignals() > max) {
        issues().addPreciseIssue(fsm.yosysFsm().location(),
          String.format("Simplify this FSM. Actual number of input signals: %d. Maximum allowed number of input signals: %d.", fsm.yosysFsm().numberOfInputSignals(), max),
          fsm.yosysFsm().inputSignals().stream().flatMap(Collection::stream).collect(Collectors.toSet()).stream().map(s -> new HdlIssueLocation(s.location(), "Input signal: " + s.name())).toList()
        );
      }
    }
  }
}
