/*
 * Reports each simple enable that has an active-low polarity, attaching its usages as flows.
 * setEnables does the filtering up front and must run before retrieveIssues, which then reports
 * every stored enable without checking again.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.enable.EnablesInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnablesAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.Enables;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.SimpleEnable;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;

import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL1043")
public class EnableActiveHighCheck extends VhdlCrossFileBugFinderCheck implements BugFinderEnablesAwareVisitor {

  private Set<SimpleEnable> enables;

  @Override
  public void setEnables(EnablesInterface enables) {
    // Only enables with active-low polarity are kept, so the set may be empty and then no issue is
    // raised.
    this.enables = ((Enables) enables)
        .allSimpleEnables()
        .stream()
        .filter(SimpleEnable::hasActiveLowPolarity)
        .collect(Collectors.toSet());
  }

  @Override
  public final void retrieveIssues() {

    for (SimpleEnable enable : enables) {
      issues().addPreciseIssueWithFlows(
          enable.file(),
          enable.tree(),
          "Replace active-low usage with active-high.",
          enable.usageAsFlows());
    }
  }

}
