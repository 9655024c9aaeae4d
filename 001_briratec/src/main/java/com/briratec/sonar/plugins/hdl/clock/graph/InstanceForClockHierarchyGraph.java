/*
 * Wraps a design instance tree for the clock hierarchy graph, tagging each instance with the clock
 * domains it uses on falling or rising edges, then recursively wrapping every child.
 */
package com.briratec.sonar.plugins.hdl.clock.graph;

import com.briratec.sonar.plugins.hdl.designhierarchy.Instance;
import com.briratec.sonar.plugins.hdl.hierarchy.graph.InstanceForGraph;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysScopes;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class InstanceForClockHierarchyGraph extends InstanceForGraph {
    /**
     * Only domains the instance uses on at least one edge; identical name/flag records collapse in
     * the set.
     */
    private final Set<ClockDomainForGraph> details;
    private final Set<InstanceForClockHierarchyGraph> instantiates;
    public InstanceForClockHierarchyGraph(Instance instance, List<YosysClockDomain> clockDomains) {
        super(instance);
        Set<ClockDomainForGraph> clockDomainsForGraph = new HashSet<>();
        for (YosysClockDomain domain : clockDomains) {
            // An edge flag is true when this instance's id matches a scope id in that edge's
            // using-instance list.
            ClockDomainForGraph clockDomainForGraph = new ClockDomainForGraph(domain.name(),
                    domain.usedInInstancesFalling().stream().map(YosysScopes::id).collect(Collectors.toSet()).contains(instance.id()),
                    domain.usedInInstancesRising().stream().map(YosysScopes::id).collect(Collectors.toSet()).contains(instance.id())
            );
            // A domain used by neither edge here, for example only by sibling instances, is
            // dropped.
            if (clockDomainForGraph.falling() || clockDomainForGraph.rising()) {
                clockDomainsForGraph.add(clockDomainForGraph);
            }
        }

        this.details = clockDomainsForGraph;
        // Recurses with the same domain list; recursion stops at instances with no children.
        this.instantiates = instance.instantiates().stream().map(i -> new InstanceForClockHierarchyGraph(i, clockDomains)).collect(Collectors.toSet());
    }
}
