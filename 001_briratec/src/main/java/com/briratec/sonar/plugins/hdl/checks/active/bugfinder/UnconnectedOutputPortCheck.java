/*
 * Keeps the unconnected ports whose direction is output and reports them through the shared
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

@Rule(key = "HDL1006")
public class UnconnectedOutputPortCheck extends HdlCrossFileBugFinderCheck implements BugFinderUnconnectedPortsAwareVisitor {

  private static final boolean DETECT_PARTIALLY_CONNECTED = true;
  private static final String PORT_TYPE = "output";

  @RuleProperty(
    key = "detectPartiallyUnconnected",
    description = "Set to 'true' to detect partially unconnected ports. Set to 'false' otherwise.",
    defaultValue = "true")
  private boolean detectPartiallyUnconnected = DETECT_PARTIALLY_CONNECTED;

  private Set<YosysPort> unconnectedOutputPorts;

  @Override
  public void setUnconnectedPorts(Set<YosysPort> unconnectedPorts) {
    // With detectPartiallyUnconnected false, a port with a non-empty bitOffsets list is dropped;
    // with true, every output port passes the second filter.
    this.unconnectedOutputPorts = unconnectedPorts
      .stream()
      .filter(p -> p.direction() == PortDirection.OUT)
      .filter(p -> detectPartiallyUnconnected || p.bitOffsets().isEmpty())
      .collect(Collectors.toSet());
  }

  @Override
  public final void retrieveIssues() {
    // The same filtered set goes to both helpers, so a port may appear in either pass depending on
    // how the helpers split dimensions.
    UnconnectedPorts.createSingleDimensionPortIssues(issues(), unconnectedOutputPorts, PORT_TYPE);
    UnconnectedPorts.createMultiDimensionPortIssues(issues(), unconnectedOutputPorts, PORT_TYPE);
  }

}
