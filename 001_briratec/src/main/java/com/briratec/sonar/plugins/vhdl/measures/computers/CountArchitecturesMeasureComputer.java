/*
 * Sums the per-file architecture count into directories and the project through
 * CountMeasureComputer.
 */
package com.briratec.sonar.plugins.vhdl.measures.computers;

import com.briratec.sonar.plugins.vhdl.measures.metrics.VhdlMetrics;

public class CountArchitecturesMeasureComputer extends CountMeasureComputer {

  public CountArchitecturesMeasureComputer() {
    super(VhdlMetrics.ARCHITECTURES.key());
  }
}
