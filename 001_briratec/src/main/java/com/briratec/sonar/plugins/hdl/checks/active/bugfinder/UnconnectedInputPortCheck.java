/*
 * Keeps the unconnected ports whose direction is input and reports them through the shared
 * UnconnectedPorts helper, first as single-dimension issues and then as multi-dimension issues.
 * The port set is filtered once, when setUnconnectedPorts runs, so detectPartiallyUnconnected must
 * already hold its final value by then, and retrieveIssues must come after that call.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderUnconnectedPortsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.UnconnectedPorts;
import com.briratec.yosys.helpers.port.PortDirection;
import com.briratec.yosys.objects.YosysPort;

import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1005")
public class UnconnectedInputPortCheck extends HdlCrossFileBugFinderCheck implements BugFinderUnconnectedPortsAwareVisitor {

  private static final boolean DETECT_PARTIALLY_CONNECTED = true;
  private static final String PORT_TYPE = "input";

  @RuleProperty(
    key = "detectPartiallyUnconnected",
    description = "Set to 'true' to detect partially unconnected ports. Set to 'false' otherwise.",
    defaultValue = "true")
  private boolean detectPartiallyUnconnected = DETECT_PARTIALLY_CONNECTED;

  private Set<YosysPort> unconnectedInputPorts;

  @Override
  public void setUnconnectedPorts(Set<YosysPort> unconnectedPorts) {
    // With detectPartiallyUnconnected false, a port with a non-empty bitOffsets list is dropped;
    // with true, every input port passes the second filter.
    this.unconnectedInputPorts = unconnectedPorts
      .stream()
      .filter(p -> p.direction() == PortDirection.IN)
      .filter(p -> detectPartiallyUnconnected || p.bitOffsets().isEmpty())
      .collect(Collectors.toSet());
  }

  @Override
  public final void retrieveIssues() {
    // The same filtered set goes to both helpers, so a port may appear in either pass depending on
    // how the helpers split dimensions.
    UnconnectedPorts.createSingleDimensionPortIssues(issues(), unconnectedInputPorts, PORT_TYPE);
    UnconnectedPorts.createMultiDimensionPortIssues(issues(), unconnectedInputPorts, PORT_TYPE);
  }

}
