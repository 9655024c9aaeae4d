/*
 * Runs the license check as a scanner step ordered after whatever provides "init" and before
 * whatever depends on "license", on VHDL, Verilog and HDL projects. Outside the SONARLINT runtime,
 * execute builds a LicenseChecker for the "hdl" language and calls check. The checker is told
 * whether LintyUltraUtils.activate found any reason to run the LintyUltra engine.
 */
package com.briratec.sonar.plugins;

import com.briratec.sonar.plugins.linty.license.LicenseChecker;

import org.sonar.api.batch.DependedUpon;
import org.sonar.api.batch.DependsUpon;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.config.Configuration;

@DependedUpon("license")
@DependsUpon("init")
public class LicenseSensor implements Sensor {

  private final Configuration config;
  private final CheckFactory checkFactory;

  public LicenseSensor(Configuration config,
                                 CheckFactory checkFactory) {
    this.config = config;
    this.checkFactory = checkFactory;
  }

  @Override
  public void describe(SensorDescriptor descriptor) {
    descriptor
      .name("License Checker")
      .onlyOnLanguages("vhdl", "verilog", "hdl");
  }

  @Override
  public void execute(SensorContext context) {
    // Product.hdlDesigner is true only when the runtime product is SONARLINT, so no license check
    // happens there.
    if (!Product.hdlDesigner(context)) {
      new LicenseChecker(context, "hdl", LintyUltraUtils.activate(config, checkFactory)).check();
    }
  }
}
