package com.briratec.sonar.plugins;

import org.sonar.api.SonarProduct;
import org.sonar.api.batch.sensor.SensorContext;

public class Product {
  private Product() {}

  /**
   * True only inside SonarLint, where license checks are skipped.
   */
  public static boolean hdlDesigner(SensorContext context) {
    return context.runtime().getProduct() == SonarProduct.SONARLINT;
  }
}
