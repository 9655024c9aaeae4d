/*
 * Wraps a reset-annotated instance tree in a hierarchy graph identified as reset_hierarchy and
 * titled Reset Hierarchy.
 */
package com.briratec.sonar.plugins.hdl.reset.graph;

import com.briratec.sonar.plugins.hdl.hierarchy.graph.HierarchyGraph;

public class ResetHierarchyGraph extends HierarchyGraph {
  public ResetHierarchyGraph(InstanceForResetHierarchyGraph instance) {
    super(instance, "reset_hierarchy", "Reset Hierarchy");
  }
}
