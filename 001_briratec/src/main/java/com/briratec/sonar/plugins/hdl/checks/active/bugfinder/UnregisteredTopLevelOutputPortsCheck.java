/*
 * Reports unregistered output ports of the top module only, choosing them by exact module-name
 * match in retrieveIssues, so setUnregisteredOutputPorts and setTopModuleName must both run before
 * it.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderUnregisteredOutputPortsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.UnregisteredPorts;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.TopModuleNameAwareVisitor;
import com.briratec.yosys.objects.YosysPort;

import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1008")
public class UnregisteredTopLevelOutputPortsCheck extends HdlCrossFileBugFinderCheck implements BugFinderUnregisteredOutputPortsAwareVisitor,
  TopModuleNameAwareVisitor {

  private Set<YosysPort> unregisteredOutputPorts;
  private String topModuleName;

  @Override
  public void setUnregisteredOutputPorts(Set<YosysPort> unregisteredOutputPorts) {
    this.unregisteredOutputPorts = unregisteredOutputPorts;
  }

  @Override
  public void setTopModuleName(String topModuleName) {
    this.topModuleName = topModuleName;
  }

  @Override
  public final void retrieveIssues() {
    // Unlike the input checks, the kept ports go through both single-dimension and multi-dimension
    // issue creation, with the flag true.
    Set<YosysPort> ports = unregisteredOutputPorts
      .stream()
      .filter(p -> topModuleName.equals(p.module().name()))
      .collect(Collectors.toSet());
    UnregisteredPorts.createSingleDimensionPortIssues(issues(), ports, true);
    UnregisteredPorts.createMultiDimensionPortIssues(issues(), ports, true);
  }

}
