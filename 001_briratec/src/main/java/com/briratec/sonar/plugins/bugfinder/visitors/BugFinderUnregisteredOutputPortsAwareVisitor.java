/*
 * Visitor that receives a set of ports through setUnregisteredOutputPorts, its only method.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysPort;

import java.util.Set;

public interface BugFinderUnregisteredOutputPortsAwareVisitor extends BugFinderVisitor {
  void setUnregisteredOutputPorts(Set<YosysPort> unregisteredOutputPorts);
}
