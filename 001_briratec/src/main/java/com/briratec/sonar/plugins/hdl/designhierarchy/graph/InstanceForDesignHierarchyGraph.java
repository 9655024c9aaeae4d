/*
 * Converts a design-hierarchy Instance, and every instance it instantiates, into graph-ready
 * objects. The constructor recurses through the instantiates relation, so building the top
 * instance converts the whole subtree below it.
 */
package com.briratec.sonar.plugins.hdl.designhierarchy.graph;

import com.briratec.sonar.plugins.hdl.designhierarchy.Instance;
import com.briratec.sonar.plugins.hdl.hierarchy.graph.InstanceForGraph;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;

/** This class converts Instances so they can be used in the graph. */
@SuppressWarnings("unused")
public class InstanceForDesignHierarchyGraph extends InstanceForGraph {

  private final @Nullable List<ParameterForGraph> details;

  private final Set<InstanceForDesignHierarchyGraph> instantiates;

  public InstanceForDesignHierarchyGraph(Instance instance) {
    super(instance);
    // A null parameter list stays null rather than becoming empty.
    if (instance.parameters() != null) {
      details = instance.parameters().stream().map(ParameterForGraph::new).toList();
    } else {
      details = null;
    }
    // Each child goes through this same constructor, which converts its own children in turn.
    instantiates = instance
        .instantiates()
        .stream()
        .map(InstanceForDesignHierarchyGraph::new)
        .collect(Collectors.toSet());
  }
}
