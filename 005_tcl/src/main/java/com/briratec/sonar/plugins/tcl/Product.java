/*
 * Reports whether the scan runs inside SonarLint by comparing the runtime product.
 */
package com.briratec.sonar.plugins.tcl;

import org.sonar.api.SonarProduct;
import org.sonar.api.batch.sensor.SensorContext;

public class Product {

  private Product() {}

  public static boolean hdlDesigner(SensorContext context) {
    return context.runtime().getProduct() == SonarProduct.SONARLINT;
  }
}
