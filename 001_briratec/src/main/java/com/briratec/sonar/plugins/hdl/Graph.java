package com.briratec.sonar.plugins.hdl;

/**
 * Payload of a ".lintygraph" file, written by Gson from its fields: the graph type read by the
 * viewer (e.g. "fsm", "cdc_topology"), the title, and the "data" field each subclass adds.
 */
public abstract class Graph {

  private final String graph;
  private final String title;

  protected Graph(String graphType, String graphTitle) {
    this.graph = graphType;
    this.title = graphTitle;
  }

  public String graph() {
    return graph;
  }

  public String title() {
    return title;
  }
}
