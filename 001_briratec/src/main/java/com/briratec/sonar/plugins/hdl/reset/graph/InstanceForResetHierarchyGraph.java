/*
 * Turns a design instance and its whole subtree into graph nodes annotated with reset usage. The
 * constructor matches each reset domain against the instance id in four usage lists (asynchronous
 * or synchronous, active low or high), keeps the domains the instance uses in at least one way,
 * then recurses into every instantiated child with the same domain list.
 */
package com.briratec.sonar.plugins.hdl.reset.graph;

import com.briratec.sonar.plugins.hdl.designhierarchy.Instance;
import com.briratec.sonar.plugins.hdl.hierarchy.graph.InstanceForGraph;
import com.briratec.sonar.plugins.hdl.hierarchy.graph.ResetDomainForGraph;
import com.briratec.yosys.objects.YosysResetDomain;
import com.briratec.yosys.objects.YosysScopes;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class InstanceForResetHierarchyGraph extends InstanceForGraph {

  private final Set<ResetDomainForGraph> details;
  private final Set<InstanceForResetHierarchyGraph> instantiates;

  public InstanceForResetHierarchyGraph(Instance instance, List<YosysResetDomain> resetDomains) {
    super(instance);

    Set<ResetDomainForGraph> resetDomainsForGraph = new HashSet<>();
    for (YosysResetDomain domain : resetDomains) {
      ResetDomainForGraph resetDomainForGraph = new ResetDomainForGraph(
        domain.name(),
        domain.usedInInstancesAsynchronousActiveLow().stream().map(YosysScopes::id).collect(Collectors.toSet()).contains(instance.id()),
        domain.usedInInstancesAsynchronousActiveHigh().stream().map(YosysScopes::id).collect(Collectors.toSet()).contains(instance.id()),
        domain.usedInInstancesSynchronousActiveLow().stream().map(YosysScopes::id).collect(Collectors.toSet()).contains(instance.id()),
        domain.usedInInstancesSynchronousActiveHigh().stream().map(YosysScopes::id).collect(Collectors.toSet()).contains(instance.id())
      );
      // A domain matching none of the four lists is left out, so an instance without resets gets
      // an empty detail set. Example: a domain whose asynchronous active-low list holds this
      // instance's id is kept with only that flag true.
      if (resetDomainForGraph.asynchronousLow() || resetDomainForGraph.asynchronousHigh() || resetDomainForGraph.synchronousLow() || resetDomainForGraph.synchronousHigh()) {
        resetDomainsForGraph.add(resetDomainForGraph);
      }
    }
    this.details = resetDomainsForGraph;

    this.instantiates = instance.instantiates().stream().map(i -> new InstanceForResetHierarchyGraph(i, resetDomains)).collect(Collectors.toSet());
  }
}
