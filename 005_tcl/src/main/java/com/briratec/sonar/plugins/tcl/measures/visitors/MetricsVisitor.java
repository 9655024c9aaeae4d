/*
 * Saves two measures per parsed file: lines of code, from LinesOfCodeVisitor, and comment lines,
 * from CommentLinesVisitor. Each helper walks the tree again on its own.
 */
package com.briratec.sonar.plugins.tcl.measures.visitors;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;

import java.io.Serializable;

import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.measures.CoreMetrics;
import org.sonar.api.measures.Metric;

/**
 * Saves the lines of code and the comment lines of each file. Empty comments do not count.
 */
public class MetricsVisitor extends DoubleDispatchVisitor {

  private final SensorContext sensorContext;

  public MetricsVisitor(SensorContext sensorContext) {
    this.sensorContext = sensorContext;
  }

  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    FileSystem fileSystem = sensorContext.fileSystem();
    // The visited file is matched to its input file through the sensor's file system predicates.
    InputFile inputFile = fileSystem.inputFile(fileSystem.predicates().is(getContext().getFile()));
    int commentLines = (int) new CommentLinesVisitor(tree).getComments().stream()
      .filter(comment -> !comment.tree().actualText().isEmpty())
      .map(comment -> comment.tree().line())
      .distinct()
      .count();
    save(inputFile, CoreMetrics.NCLOC, new LinesOfCodeVisitor(tree).getNumberOfLinesOfCode());
    save(inputFile, CoreMetrics.COMMENT_LINES, commentLines);
  }

  private <T extends Serializable> void save(InputFile inputFile, Metric<T> metric, T value) {
    sensorContext.<T>newMeasure().on(inputFile).forMetric(metric).withValue(value).save();
  }
}
