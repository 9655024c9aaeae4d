package com.briratec.sonar.plugins.hdl.graph.logiccircuit;

import java.io.File;

public class CDCLogicCircuitGraph extends LogicCircuitGraph {
  /**
   * Constructor of the class.
   *
   * @param data The JSON data.
   * @param graphTitle The title of the graph.
   */
  public CDCLogicCircuitGraph(final File data, final String graphTitle) {
    // Reads the file and rewrites src locations under the cdc_logic_circuit type.
    super(data, "cdc_logic_circuit", graphTitle);
  }
}
