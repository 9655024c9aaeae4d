package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderDirectlyConnectedPortsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.yosys.objects.YosysConnectedPorts;
import com.briratec.yosys.objects.YosysPort;

import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

/**
 * <p>Directly connected ports occur when the output of a port is only relayed into another port within the design.</p>
 * <p>To avoid directly connected ports, it is recommended to remove them from the design.</p>
 */
@Rule(
        key = "HDL1011"
)
public class DirectlyConnectedPortsCheck extends HdlCrossFileBugFinderCheck implements
        BugFinderDirectlyConnectedPortsAwareVisitor {

    private Set<YosysConnectedPorts> directlyConnectedPorts;

    @Override
    public void setDirectlyConnectedPorts(final Set<YosysConnectedPorts> directlyConnectedPorts) {
        this.directlyConnectedPorts = directlyConnectedPorts;
    }

    @Override
    public final void retrieveIssues() {
        // One issue per port. Connected names are sorted for a stable message, and each connected
        // port is added as a secondary location. An empty connectedPorts leaves nothing after
        // "and".
        for (YosysConnectedPorts port: directlyConnectedPorts) {
            issues().addPreciseIssue(port.port().location(),
                    String.format("Update design to remove direct connection between %s and %s.",
                    port.port().name(),
                            port.connectedPorts().stream().map(YosysPort::name).sorted().collect(Collectors.joining(", "))),
                    port.connectedPorts().stream().map(p -> new HdlIssueLocation(p.location(), "Directly connected to")).toList());
        }
    }
}
