/*
 * Checks that running BugFinder fails at initialization with an IllegalStateException whose
 * message says the engine is not available. The context supplies the base dir, an Ultra license
 * key, a server id and a top module. The test's own comment requires a particular engine library
 * to be built into the classes folder first.
 */
package com.briratec.sonar.plugins.bugfinder;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.config.internal.MapSettings;

/**
 * Needs the stand-in engine library (stubs/yosys) built into the classes folder.
 */
class BugFinderEngineStandInTest {

  @TempDir
  Path baseDir;

  @Test
  void engineStandInRefusesAtInitialization() {
    var context = SensorContextTester.create(baseDir);
    context.setSettings(new MapSettings().setProperty("sonar.projectBaseDir", baseDir.toString())
        .setProperty("linty.ultra.license", "key").setProperty("sonar.core.id", "server-1")
        .setProperty("sonar.hdl.topModule", "top"));

    assertThatThrownBy(() -> new BugFinder(context).execute())
        .isInstanceOf(IllegalStateException.class)
        .hasMessageContaining("BugFinder engine is not available");
  }
}
