/*
 * Sums the per-file component declaration count into directories and the project.
 */
package com.briratec.sonar.plugins.vhdl.measures.computers;

import com.briratec.sonar.plugins.vhdl.measures.metrics.VhdlMetrics;

public class CountComponentsMeasureComputer extends CountMeasureComputer {

  public CountComponentsMeasureComputer() {
    super(VhdlMetrics.COMPONENTS.key());
  }
}
