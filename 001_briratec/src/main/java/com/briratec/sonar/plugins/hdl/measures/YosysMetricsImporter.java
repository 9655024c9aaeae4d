/*
 * Copies the nine counts from a YosysCustomMetrics object into project-level measures of the
 * SonarQube sensor context. setCustomMetrics, the visitor callback, must run before saveMetrics,
 * because saveMetrics reads the field it sets.
 */
package com.briratec.sonar.plugins.hdl.measures;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderCustomMetricsAwareVisitor;
import com.briratec.yosys.objects.YosysCustomMetrics;

import java.io.Serializable;

import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.measures.Metric;

public class YosysMetricsImporter implements BugFinderCustomMetricsAwareVisitor {

    private final SensorContext context;
    /**
     * Null until setCustomMetrics runs; calling saveMetrics before that throws a
     * NullPointerException on the first read.
     */
    private YosysCustomMetrics metrics;

    @Override
    public void setCustomMetrics(YosysCustomMetrics metrics) {
        this.metrics = metrics;
    }

    public YosysMetricsImporter(SensorContext context) {
        this.context = context;
    }

    public void saveMetrics() {
        saveMetric(context, YosysMetrics.PUBLIC_WIRES, metrics.publicWires());
        saveMetric(context, YosysMetrics.PUBLIC_WIRE_BITS, metrics.publicWireBits());
        saveMetric(context, YosysMetrics.WIRES, metrics.wires());
        saveMetric(context, YosysMetrics.WIRE_BITS, metrics.wireBits());
        saveMetric(context, YosysMetrics.MEMORIES, metrics.memories());
        saveMetric(context, YosysMetrics.MEMORY_BITS, metrics.memoryBits());
        saveMetric(context, YosysMetrics.CELLS, metrics.cells());
        saveMetric(context, YosysMetrics.FLIP_FLOP_CELLS, metrics.flipFlopCells());
        saveMetric(context, YosysMetrics.NON_FLIP_FLOP_CELLS, metrics.nonFlipFlopCells());
    }

    /**
     * The shared type parameter lets the compiler check that each value matches its metric's value
     * type, such as Integer for these INT metrics. Each measure is attached to the project
     * component, not to a single file.
     */
    private <T extends Serializable> void saveMetric(SensorContext sensorContext, Metric<T> metric, T value) {
        sensorContext.<T>newMeasure()
            .forMetric(metric)
            .on(sensorContext.project())
            .withValue(value)
            .save();
    }

}
