/*
 * Topology graph of type cdc_topology, titled CDC Topology, over given JSON.
 */
package com.briratec.sonar.plugins.hdl.graph.topology;

import com.google.gson.JsonObject;

public class CDCTopologyGraph extends TopologyGraph {
  public CDCTopologyGraph(JsonObject data) {
    super("cdc_topology", "CDC Topology", data);
  }
}
