/*
 * Wraps a converted instance tree in the shared hierarchy graph, labelled for the design
 * hierarchy.
 */
package com.briratec.sonar.plugins.hdl.designhierarchy.graph;

import com.briratec.sonar.plugins.hdl.hierarchy.graph.HierarchyGraph;

/**
 * Class that represents a design hierarchy graph.
 */
public class DesignHierarchyGraph extends HierarchyGraph {


  public DesignHierarchyGraph(InstanceForDesignHierarchyGraph instance) {
    // The first string is the graph's key and the second its display title.
    super(instance, "design_hierarchy", "Design Hierarchy");
  }
}
