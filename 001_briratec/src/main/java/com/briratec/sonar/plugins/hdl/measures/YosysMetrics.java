/*
 * Declares nine integer size measures for a SonarQube plugin and hands them to the platform
 * through getMetrics, so they can be stored and shown. Each metric is built the same way: an
 * integer value type, no better-or-worse direction, not qualitative, and filed under the size
 * domain. YosysMetricsImporter reads these constants and saves one value for each of them on the
 * project.
 */
package com.briratec.sonar.plugins.hdl.measures;

import java.util.Arrays;
import java.util.List;

import org.sonar.api.measures.CoreMetrics;
import org.sonar.api.measures.Metric;
import org.sonar.api.measures.Metrics;

public class YosysMetrics implements Metrics {

    /**
     * The first Builder argument is the metric key the platform stores measures under, so each key
     * must stay unique and unchanged. Direction 0 means neither higher nor lower values count as
     * an improvement, and setQualitative(false) keeps the metric out of quality ratings.
     */
    public static final Metric<Integer> PUBLIC_WIRES = new Metric.Builder("public_wires", "Public Wires", Metric.ValueType.INT).setDescription("Number of public wires").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR
    public static final Metric<Integer> PUBLIC_WIRE_BITS = new Metric.Builder("public_wire_bits", "Public Wire Bits", Metric.ValueType.INT).setDescription("Number of public wire bits").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR
    public static final Metric<Integer> WIRES = new Metric.Builder("wires", "Wires", Metric.ValueType.INT).setDescription("Number of wires").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR
    public static final Metric<Integer> WIRE_BITS = new Metric.Builder("wire_bits", "Wire Bits", Metric.ValueType.INT).setDescription("Number of wire bits").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR
    public static final Metric<Integer> MEMORIES = new Metric.Builder("memories", "Memories", Metric.ValueType.INT).setDescription("Number of memories").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR
    public static final Metric<Integer> MEMORY_BITS = new Metric.Builder("memory_bits", "Memory Bits", Metric.ValueType.INT).setDescription("Number of memory bits").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR
    public static final Metric<Integer> CELLS = new Metric.Builder("cells", "Cells", Metric.ValueType.INT).setDescription("Number of cells").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR
    public static final Metric<Integer> FLIP_FLOP_CELLS = new Metric.Builder("flip_flop_cells", "Flip-flop Cells", Metric.ValueType.INT).setDescription("Number of flip-flop cells").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR
    public static final Metric<Integer> NON_FLIP_FLOP_CELLS = new Metric.Builder("non_flip_flop_cells", "Non-flip-flop Cells", Metric.ValueType.INT).setDescription("Number of non-flip-flop cells").setDirection(0).setQualitative(false).setDomain(CoreMetrics.DOMAIN_SIZE).create(); // NOSONAR

    @Override
    public List<Metric> getMetrics() {
        // Must name every constant above, because the platform registers a metric only if it is in
        // this list. Arrays.asList gives a fixed-size list backed by the argument array.
        return Arrays.asList(PUBLIC_WIRES, PUBLIC_WIRE_BITS, WIRES, WIRE_BITS, MEMORIES, MEMORY_BITS, CELLS, FLIP_FLOP_CELLS, NON_FLIP_FLOP_CELLS);
    }

}
