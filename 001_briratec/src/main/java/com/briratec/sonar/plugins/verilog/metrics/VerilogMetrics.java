package com.briratec.sonar.plugins.verilog.metrics;

import java.util.List;

import org.sonar.api.measures.Metric;
import org.sonar.api.measures.Metrics;

/**
 * Verilog files are measured with core metrics only (lines of code, comment lines), so no metric
 * of its own is declared.
 */
public class VerilogMetrics implements Metrics {

  @Override
  public List<Metric> getMetrics() {
    return List.of();
  }

}
