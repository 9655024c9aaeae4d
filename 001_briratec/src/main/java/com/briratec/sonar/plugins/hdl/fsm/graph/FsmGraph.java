package com.briratec.sonar.plugins.hdl.fsm.graph;

import com.briratec.sonar.plugins.hdl.Graph;

public class FsmGraph extends Graph {
  /** Object model data. */
  private final Fsm data;

  /**
   * Constructor of the class.
   *
   * @param data The data.
   */
  public FsmGraph(final Fsm data, final String title) {
    // The graph type is always "fsm"; only the title varies.
    super("fsm", title);
    this.data = data;
  }
}
