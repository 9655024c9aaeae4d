/*
 * Visitor that receives a set of input ports through setUnregisteredInputPorts, its one setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysPort;

import java.util.Set;

public interface BugFinderUnregisteredTopLevelInputPortsAwareVisitor extends BugFinderVisitor {
  void setUnregisteredInputPorts(Set<YosysPort> unregisteredInputPorts);
}
