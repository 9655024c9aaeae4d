/*
 * Checks each FSM's state-signal name against a configurable regular expression and reports a
 * mismatch at the FSM's location, quoting the expected pattern. retrieveIssues passes every FSM to
 * checkForIssue, and setFsms must have supplied the collection first.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;
import com.briratec.yosys.objects.YosysLocation;

import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1028")
public class FsmSignalNamingConventionCheck extends HdlCrossFileBugFinderCheck implements BugFinderFsmsAwareVisitor {
  private static final String DEFAULT_FORMAT = "^sm_.+";
  private Fsms fsms;

  /**
   * Rule parameter "format". The default requires the name to start with "sm_" followed by at
   * least one more character.
   */
  @RuleProperty(
    key = "format",
    description = "Regular expression to match for state signals.\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_FORMAT)
  private String format = DEFAULT_FORMAT;

  @Override
  public void setFsms(FSMsInterface fsmsInterface) {
    this.fsms = (Fsms) fsmsInterface;
  }

  @Override
  public final void retrieveIssues() {
    for (Fsm fsm : fsms.fsms()) {
      checkForIssue(fsm.yosysFsm().name(), fsm.yosysFsm().location());
    }
  }

  private void checkForIssue(String name, YosysLocation location) {
    // The pattern is compiled again for every FSM. matches() requires the whole name to match, and
    // DOTALL lets "." also match line terminators. An invalid expression throws
    // PatternSyntaxException here.
    if (!Pattern.compile(format, Pattern.DOTALL).matcher(name).matches()) {
      issues().addPreciseIssue(location, String.format("Rename this state signal to match the following regular expression: %s", format));
    }
  }
}
