package com.briratec.sonar.plugins.hdl.graph.logiccircuit;

import java.io.File;

public class CombinationalLoopCircuitGraph extends LogicCircuitGraph {
  /**
   * Constructor of the class.
   *
   * @param data The JSON data.
   * @param graphTitle The title of the graph.
   */
  public CombinationalLoopCircuitGraph(final File data, final String graphTitle) {
    // Reads the file and rewrites src locations under the combinational_loop_logic_circuit type.
    super(data, "combinational_loop_logic_circuit", graphTitle);
  }
}
