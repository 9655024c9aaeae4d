/*
 * Base for topology graphs that pass a graph type and title to Graph and keep JSON data, which
 * data() returns as stored.
 */
package com.briratec.sonar.plugins.hdl.graph.topology;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.briratec.sonar.plugins.hdl.Graph;

public abstract class TopologyGraph extends Graph {
  private final JsonElement data;

  protected TopologyGraph(String graph, String title, JsonObject data) {
    super(graph, title);
    this.data = data;
  }

  public JsonElement data() {
    return data;
  }
}
