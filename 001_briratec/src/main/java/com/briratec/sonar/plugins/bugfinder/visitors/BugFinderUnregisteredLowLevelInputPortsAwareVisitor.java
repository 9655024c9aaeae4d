/*
 * Declares setUnregisteredInputPorts with the same signature as the top-level variant, so a class
 * implementing both gets a single method.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysPort;

import java.util.Set;

public interface BugFinderUnregisteredLowLevelInputPortsAwareVisitor extends BugFinderVisitor {
    void setUnregisteredInputPorts (Set<YosysPort> unregisteredInputPorts);
}
