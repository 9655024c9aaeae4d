/*
 * Checks the messages LicenseChecker raises when no license key is set and when the key is made
 * up. context() gives every test a server id, a local host URL and a token. Both check and
 * checkFromVsCode are exercised for the missing key.
 */
package com.briratec.sonar.plugins.linty.license;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.config.internal.MapSettings;

class LicenseCheckerTest {

  @TempDir
  Path baseDir;

  private SensorContextTester context(MapSettings settings) {
    SensorContextTester context = SensorContextTester.create(baseDir);
    context.setSettings(settings.setProperty("sonar.core.id", "server-1")
        .setProperty("sonar.host.url", "http://127.0.0.1:9").setProperty("sonar.token", "t"));
    return context;
  }

  @Test
  void missingKeyIsNotFound() {
    // No linty.license property, so both entry points report the license as not found.
    SensorContextTester context = context(new MapSettings());
    assertThatThrownBy(() -> new LicenseChecker(context, "hdl", false).check())
        .isInstanceOf(LicenseCheckerException.class)
        .hasMessage("Linty license not found.");
    assertThatThrownBy(() -> new LicenseChecker(context, "hdl", false).checkFromVsCode())
        .hasMessage("Linty license not found.");
  }

  @Test
  void madeUpKeyIsInvalid() {
    // A key is present under linty.license but is not a valid license, so the check for the tcl
    // plugin reports it invalid.
    SensorContextTester context = context(new MapSettings().setProperty("linty.license", "QUNNRTtzZXJ2ZXItMQ=="));
    assertThatThrownBy(() -> new LicenseChecker(context, "tcl", false).check())
        .isInstanceOf(LicenseCheckerException.class)
        .hasMessage("Linty license is invalid.");
  }
}
