/*
 * Visitor that receives a set of ports through setConstantOutputPorts, its only method.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysPort;

import java.util.Set;

public interface BugFinderConstantOutputPortsAwareVisitor extends BugFinderVisitor {
    void setConstantOutputPorts(Set<YosysPort> constantOutputPorts);
}
