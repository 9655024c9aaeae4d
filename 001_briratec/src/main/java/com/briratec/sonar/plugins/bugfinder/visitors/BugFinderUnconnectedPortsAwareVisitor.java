/*
 * Visitor that receives a set of ports through setUnconnectedPorts, its only method.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysPort;

import java.util.Set;

public interface BugFinderUnconnectedPortsAwareVisitor extends BugFinderVisitor {
  void setUnconnectedPorts(Set<YosysPort> unconnectedPorts);
}
