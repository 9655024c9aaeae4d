package com.briratec.sonar.plugins.vhdl.measures.computers;

import org.sonar.api.ce.measure.Component;
import org.sonar.api.ce.measure.Measure;
import org.sonar.api.ce.measure.MeasureComputer;

/**
 * Sums a count saved on files into every directory and project above them.
 */
abstract class CountMeasureComputer implements MeasureComputer {

  private final String metricKey;

  CountMeasureComputer(String metricKey) {
    this.metricKey = metricKey;
  }

  @Override
  public MeasureComputerDefinition define(MeasureComputerDefinitionContext defContext) {
    // The file measures come from the sensor; an output metric can be read on children.
    return defContext.newDefinitionBuilder()
      .setOutputMetrics(metricKey)
      .build();
  }

  @Override
  public void compute(MeasureComputerContext context) {
    if (context.getComponent().getType() != Component.Type.FILE) {
      int sum = 0;
      for (Measure child : context.getChildrenMeasures(metricKey)) {
        sum += child.getIntValue();
      }
      context.addMeasure(metricKey, sum);
    }
  }
}
