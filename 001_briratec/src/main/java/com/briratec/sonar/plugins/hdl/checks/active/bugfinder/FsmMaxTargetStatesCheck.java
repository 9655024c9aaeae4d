/*
 * Flags an FSM when, from at least one source state, transitions lead to more distinct states than
 * the configurable max. The issue is placed at the FSM's location, and setFsms must supply the
 * collection before retrieveIssues runs.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;
import com.briratec.yosys.objects.YosysFsmTransition;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1029")
public class FsmMaxTargetStatesCheck extends HdlCrossFileBugFinderCheck implements BugFinderFsmsAwareVisitor {
  private static final int DEFAULT_MAX_TARGET_STATES = 2;
  private Fsms fsms;

  /**
   * Rule parameter "max". The message uses the plural "states" only when max is greater than 1.
   */
  @RuleProperty(
    key = "max",
    description = "Maximum allowed number of target states",
    defaultValue = "" + DEFAULT_MAX_TARGET_STATES)
  public int max = DEFAULT_MAX_TARGET_STATES;

  @Override
  public void setFsms(FSMsInterface fsmsInterface) {
    this.fsms = (Fsms) fsmsInterface;
  }

  @Override
  public final void retrieveIssues() {
    for (Fsm fsm : fsms.fsms()) {
      // Groups transitions by source state. The distinct targets of each list are counted, not its
      // transitions.
      Map<String, List<YosysFsmTransition>> transitions = fsm.yosysFsm().transitions().stream().collect(Collectors.groupingBy(YosysFsmTransition::from));
      for (Map.Entry<String, List<YosysFsmTransition>> entry : transitions.entrySet()) {
        // Example with max 2: transitions A->B, A->B, A->C and A->D give the distinct targets B, C
        // and D. Since 3 > 2, the FSM is reported, and the repeated A->B counts only once.
        if (entry.getValue().stream().map(YosysFsmTransition::to).distinct().count() > max) {
          issues().addPreciseIssue(fsm.yosysFsm().location(), "Decrease FSM complexity. From at least one state, a transition is possible to more than " + max + " other state" + (max > 1 ? "s" : "") + ".");
          // Stops scanning this FSM's states after the first state over the limit, so each FSM
          // gets at most one issue. The outer loop then continues with the next FSM.
          break;
        }
      }
    }
  }
}
