/*
 * Base for hierarchy graphs that passes the graph type and title to the parent and stores the
 * given instance under the key "hierarchy".
 */
package com.briratec.sonar.plugins.hdl.hierarchy.graph;

import com.briratec.sonar.plugins.hdl.Graph;

import java.util.HashMap;
import java.util.Map;

public abstract class HierarchyGraph extends Graph {

  private final Map<String, Object> data = new HashMap<>();

  public HierarchyGraph(InstanceForGraph instance, String graphType, String graphTitle) {
    super(graphType, graphTitle);
    this.data.put("hierarchy", instance);
  }
}
