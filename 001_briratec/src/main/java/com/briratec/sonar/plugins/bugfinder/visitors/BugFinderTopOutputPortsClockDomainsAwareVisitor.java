/*
 * Lets a bug-finder visitor be handed one TopOutputPortClockDomains entry per top-level output
 * port, as a list, through a setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.sonar.plugins.bugfinder.TopOutputPortClockDomains;

import java.util.List;

public interface BugFinderTopOutputPortsClockDomainsAwareVisitor extends BugFinderVisitor {

  void setTopOutputPortsClockDomains (List<TopOutputPortClockDomains> topOutputPortsClockDomains);
}
