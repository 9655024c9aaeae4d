/*
 * Sums the per-file entity count into directories and the project through CountMeasureComputer.
 */
package com.briratec.sonar.plugins.vhdl.measures.computers;

import com.briratec.sonar.plugins.vhdl.measures.metrics.VhdlMetrics;

public class CountEntitiesMeasureComputer extends CountMeasureComputer {

  public CountEntitiesMeasureComputer() {
    super(VhdlMetrics.ENTITIES.key());
  }
}
