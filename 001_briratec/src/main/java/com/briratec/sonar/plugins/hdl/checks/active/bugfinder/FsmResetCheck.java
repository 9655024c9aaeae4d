/*
 * Reports each FSM that has no reset state, placing the issue at the FSM's location. The FSM
 * collection comes from setFsms, which must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;

import org.sonar.check.Rule;

@Rule(key = "HDL1033")
public class FsmResetCheck extends HdlCrossFileBugFinderCheck implements BugFinderFsmsAwareVisitor {
  private Fsms fsms;

  @Override
  public void setFsms(FSMsInterface fsmsInterface) {
    this.fsms = (Fsms) fsmsInterface;
  }

  @Override
  public final void retrieveIssues() {
    for (Fsm fsm : fsms.fsms()) {
      // A null resetState() is the only condition tested. Any non-null value counts as having a
      // reset, whatever state it names.
      if (fsm.yosysFsm().resetState() == null) {
        issues().addPreciseIssue(fsm.yosysFsm().location(), "Add a reset to this FSM.");
      }
    }
  }
}
