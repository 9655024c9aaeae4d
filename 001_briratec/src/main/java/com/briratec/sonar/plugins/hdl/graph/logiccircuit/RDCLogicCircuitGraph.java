package com.briratec.sonar.plugins.hdl.graph.logiccircuit;

import java.io.File;

public class RDCLogicCircuitGraph extends LogicCircuitGraph {
  /**
   * Constructor of the class.
   *
   * @param data The JSON data.
   * @param graphTitle The title of the graph.
   */
  public RDCLogicCircuitGraph(File data, String graphTitle) {
    // Reads the file and rewrites src locations under the rdc_logic_circuit type.
    super(data, "rdc_logic_circuit", graphTitle);
  }
}
