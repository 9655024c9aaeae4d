package com.briratec.sonar.plugins;

import org.sonar.api.SonarProduct;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.config.Configuration;

public class Product {
  private Product() {}

  /**
   * True only inside SonarLint, where license checks are skipped.
   */
  public static boolean hdlDesigner(SensorContext context) {
    return context.runtime().getProduct() == SonarProduct.SONARLINT;
  }

  /**
   * BugFinder (Linty Ultra) is enabled when a Linty Ultra licence key is set; the engine checks
   * the key itself. A blank value counts as unset.
   */
  public static boolean bugFinder(Configuration config) {
    return config.get("linty.ultra.license").filter(key -> !key.isBlank()).isPresent();
  }
}
