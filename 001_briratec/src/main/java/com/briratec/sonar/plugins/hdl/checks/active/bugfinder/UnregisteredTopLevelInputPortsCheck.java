/*
 * Reports unregistered input ports that belong to the top module, which is the complement of the
 * low-level input check's filter. The port set and the top module name arrive through the two
 * setters and are combined only in retrieveIssues, so both must be set before it runs.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderUnregisteredTopLevelInputPortsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.UnregisteredPorts;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.TopModuleNameAwareVisitor;
import com.briratec.yosys.objects.YosysPort;

import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1031")
public class UnregisteredTopLevelInputPortsCheck extends HdlCrossFileBugFinderCheck
  implements BugFinderUnregisteredTopLevelInputPortsAwareVisitor, TopModuleNameAwareVisitor {

  private Set<YosysPort> unregisteredInputPorts;
  private String topModuleName;

  private static final int DEFAULT_MIN = 1;

  @RuleProperty(
    key = "min",
    description = "Minimum number of registration levels.",
    type = "INTEGER",
    defaultValue = "" + DEFAULT_MIN)
  public int min = DEFAULT_MIN;

  @Override
  public void setUnregisteredInputPorts(Set<YosysPort> unregisteredInputPorts) {
    this.unregisteredInputPorts = unregisteredInputPorts;
  }

  @Override
  public void setTopModuleName(String topModuleName) {
    this.topModuleName = topModuleName;
  }

  @Override
  public final void retrieveIssues() {
    // Example: with top module 'top', ports of 'top' are kept and ports of 'fifo' are dropped.
    // Matching is exact, case-sensitive String equality, and only single-dimension issues are
    // created.
    Set<YosysPort> ports = unregisteredInputPorts
      .stream()
      .filter(p -> topModuleName.equals(p.module().name()))
      .collect(Collectors.toSet());
    UnregisteredPorts.createSingleDimensionPortIssues(issues(), ports, false);
  }

}
