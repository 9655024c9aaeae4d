/*
 * Visitor that receives a set of per-port clock-domain records for top-level input ports through
 * one setter.
 */
package com.briratec.sonar.plugins.bugfinder.visitors;

import com.briratec.yosys.objects.YosysPortClockDomains;

import java.util.Set;

public interface BugFinderTopLevelInputPortMultipleClockDomainsAwareVisitor extends BugFinderVisitor {
    void setTopLevelInputPortMultipleClockDomains(Set<YosysPortClockDomains> topLevelInputPortMultipleClockDomains);
}
