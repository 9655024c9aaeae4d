/*
 * Visitor that receives a set of connected-port records through setDirectlyConnectedPorts, its
 * only method.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysConnectedPorts;

import java.util.Set;

public interface BugFinderDirectlyConnectedPortsAwareVisitor extends BugFinderVisitor {
    void setDirectlyConnectedPorts(Set<YosysConnectedPorts> directlyConnectedPorts);
}
