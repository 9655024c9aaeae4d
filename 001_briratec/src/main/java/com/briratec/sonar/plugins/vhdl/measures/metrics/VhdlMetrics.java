/*
 * Defines three integer size metrics. VhdlMetricsVisitor saves them on each file, and the count
 * computers sum them into directories and the project.
 */
package com.briratec.sonar.plugins.vhdl.measures.metrics;

import java.util.List;

import org.sonar.api.measures.CoreMetrics;
import org.sonar.api.measures.Metric;
import org.sonar.api.measures.Metrics;

/**
 * Design unit counts of VHDL files, saved per file and summed up the project tree.
 */
public class VhdlMetrics implements Metrics {

  /**
   * Direction 0 means neither a higher nor a lower value is better. The key is what
   * CountEntitiesMeasureComputer reads and writes.
   */
  public static final Metric<Integer> ENTITIES = new Metric.Builder("vhdl_entities", "Entities", Metric.ValueType.INT).setDescription("Number of VHDL entities").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR
  public static final Metric<Integer> ARCHITECTURES = new Metric.Builder("vhdl_architectures", "Architectures", Metric.ValueType.INT).setDescription("Number of VHDL architectures").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR
  public static final Metric<Integer> COMPONENTS = new Metric.Builder("vhdl_components", "Components", Metric.ValueType.INT).setDescription("Number of VHDL component declarations").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR

  @Override
  public List<Metric> getMetrics() {
    // Only the metrics returned here are declared to the platform, so a new metric has to be added
    // before measures of it can be saved.
    return List.of(ENTITIES, ARCHITECTURES, COMPONENTS);
  }
}
