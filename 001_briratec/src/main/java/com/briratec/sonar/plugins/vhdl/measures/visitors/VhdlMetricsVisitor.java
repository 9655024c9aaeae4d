/*
 * Saves the size measures of one design file. visitDesignFile finds the file's InputFile, computes
 * line counts with LinesOfCodeVisitor and CommentLinesVisitor, counts design units from the tree,
 * and saves one measure per metric.
 */
package com.briratec.sonar.plugins.vhdl.measures.visitors;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.measures.metrics.VhdlMetrics;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.io.Serializable;

import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.measures.CoreMetrics;
import org.sonar.api.measures.Metric;

/**
 * Saves the size measures of each VHDL file: lines of code, comment lines and design unit counts.
 */
public class VhdlMetricsVisitor extends DoubleDispatchVisitor {

  private final SensorContext sensorContext;
  private final FileSystem fileSystem;

  public VhdlMetricsVisitor(SensorContext sensorContext) {
    this.sensorContext = sensorContext;
    this.fileSystem = sensorContext.fileSystem();
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // Looks up the InputFile that matches the file currently being visited.
    InputFile inputFile = fileSystem.inputFile(fileSystem.predicates().is(context().file()));
    save(inputFile, CoreMetrics.NCLOC, new LinesOfCodeVisitor(tree).getNumberOfLinesOfCode());
    save(inputFile, CoreMetrics.COMMENT_LINES, new CommentLinesVisitor(tree).getNumberOfCommentLines());
    save(inputFile, VhdlMetrics.ENTITIES, tree.entities().size());
    save(inputFile, VhdlMetrics.ARCHITECTURES, tree.architectures().size());
    // Counts component declarations found anywhere in the tree, not only those at top level.
    save(inputFile, VhdlMetrics.COMPONENTS, tree.allChildren(VhdlTree.Kind.COMPONENT_DECLARATION).size());
  }

  private <T extends Serializable> void save(InputFile inputFile, Metric<T> metric, T value) {
    // The sensor API refuses a second measure of the same metric on the same file, so this runs
    // once per file. T ties each value to its metric's type, with an int count boxed for
    // Metric<Integer>.
    sensorContext.<T>newMeasure().forMetric(metric).on(inputFile).withValue(value).save();
  }
}
