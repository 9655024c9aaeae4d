/*
 * Registers a Tcl-only sensor that runs the license check in a server-side scan; its "license"
 * marker makes the analyzer sensor, which depends on that marker, run after it.
 */
package com.briratec.sonar.plugins.tcl;

import com.briratec.sonar.plugins.linty.license.LicenseChecker;

import org.sonar.api.SonarProduct;
import org.sonar.api.batch.DependedUpon;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;

@DependedUpon("license")
public class LicenseSensor implements Sensor {

  @Override
  public void describe(SensorDescriptor descriptor) {
    descriptor.name("License Checker").onlyOnLanguages("tcl");
  }

  @Override
  public void execute(SensorContext context) {
    // In SonarLint this sensor does nothing, and the analyzer sensor handles licensing itself.
    if (context.runtime().getProduct() != SonarProduct.SONARLINT) {
      new LicenseChecker(context, TclLanguage.KEY, false).check();
    }
  }
}
