/*
 * Resets the Linty work directory at the start of an analysis of VHDL, Verilog or "hdl" files by
 * deleting it and recreating it empty. Sensors that depend on "init" therefore start from a clean
 * directory. HDL Designer mode skips the reset entirely.
 */
package com.briratec.sonar.plugins;

import com.briratec.sonar.plugins.hdl.IoUtils;
import com.briratec.sonar.plugins.hdl.LintyPaths;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.sonar.api.batch.DependedUpon;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.config.Configuration;

@DependedUpon("init")
public class InitSensor implements Sensor {

  private final Configuration config;

  public InitSensor(Configuration config) {
    this.config = config;
  }

  @Override
  public void describe(SensorDescriptor descriptor) {
    descriptor
      .name("Init")
      .onlyOnLanguages("vhdl", "verilog", "hdl");
  }

  @Override
  public void execute(SensorContext context) {
    // In HDL Designer mode the work directory is left untouched.
    if (Product.hdlDesigner(context)) {
      return;
    }

    File workDir = new LintyPaths(config).workDir();

    try {
      // Delete workdir
      IoUtils.deleteDirectory(workDir);

      // Create workdir
      Files.createDirectories(workDir.toPath());
    } catch (IOException e) {
      throw new LintyException("Cannot delete working directory: " + FileUtils.sanitizedPath(workDir.getAbsolutePath()), e);
    }
  }
}
