/*
 * Topology graph of type rdc_topology, titled RDC Topology, over given JSON.
 */
package com.briratec.sonar.plugins.hdl.graph.topology;

import com.google.gson.JsonObject;

public class RDCTopologyGraph extends TopologyGraph {
  public RDCTopologyGraph(JsonObject data) {
    super("rdc_topology", "RDC Topology", data);
  }
}
