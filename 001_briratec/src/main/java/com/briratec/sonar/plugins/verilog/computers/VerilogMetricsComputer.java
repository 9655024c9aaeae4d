/*
 * Computes two measures per file, lines of code and comment lines, from each file's token list and
 * saves them to the SonarQube sensor context. All the work happens in the constructor, and
 * saveMetricOnFile resolves each File to the sensor's InputFile before storing one measure.
 */
package com.briratec.sonar.plugins.verilog.computers;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.verilog.metrics.CommentLinesComputer;
import com.briratec.sonar.plugins.verilog.metrics.LinesOfCodesComputer;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.measures.CoreMetrics;
import org.sonar.api.measures.Metric;

public class VerilogMetricsComputer {

  public static final Logger LOG = LoggerFactory.getLogger(VerilogMetricsComputer.class);

  public VerilogMetricsComputer(Map<File, List<SyntaxNode>> tokens, SensorContext context) {
    LOG.info("Computing metrics...");
    // Both counts are taken from the same token list of the entry, so each file receives two
    // measures.
    for (var entry : tokens.entrySet()) {
      // Number of lines of code
      saveMetricOnFile(CoreMetrics.NCLOC, new LinesOfCodesComputer(entry.getValue()).getNumberOfLinesOfCode(), entry.getKey(), context);

      // Number of lines with comments
      saveMetricOnFile(CoreMetrics.COMMENT_LINES, CommentLinesComputer.of(entry.getValue()).getNumberOfCommentLines(), entry.getKey(), context);
    }
    LOG.info("Computing metrics: Done");
  }

  /**
   * The shared type parameter ties a metric to its value type, so an Integer metric accepts only
   * an Integer value at compile time.
   */
  private <T extends Serializable> void saveMetricOnFile(Metric<T> metric, T value, File file, SensorContext context) {
    context.<T>newMeasure()
      .forMetric(metric)
      .on(context.fileSystem().inputFile(context.fileSystem().predicates()
        .is(file)))
      .withValue(value)
      .save();
  }

}
