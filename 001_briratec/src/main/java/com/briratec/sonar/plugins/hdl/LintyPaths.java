/*
 * Builds File objects for the fixed working layout of one project. The base directory comes from
 * sonar.projectBaseDir, or else from linty.baseDir, and every other path lies under
 * "<base>/.linty". Accessors only build File objects and never touch the disk. For example, a base
 * of "/proj" gives "/proj/.linty/work/bugfinder" for bugfinderWorkDir.
 */
package com.briratec.sonar.plugins.hdl;

import java.io.File;

import org.sonar.api.config.Configuration;

public class LintyPaths {

  private final String baseDir;
  private final String lintyDir;

  public LintyPaths(Configuration config) {
    // If neither key is set, get() on the empty Optional throws NoSuchElementException.
    if (config.get("sonar.projectBaseDir").isPresent()) {
      // SonarQube mode
      baseDir = config.get("sonar.projectBaseDir").get();
    } else {
      // Linty mode
      baseDir = config.get("linty.baseDir").get();
    }
    lintyDir = baseDir + "/.linty";
  }

  public File baseDir() {
    return new File(baseDir);
  }

  public File workDir() {
    return new File(lintyDir + "/work");
  }

  public File bugfinderWorkDir() {
    return new File(lintyDir + "/work/bugfinder");
  }

  public File formalWorkDir() {
    return new File(lintyDir + "/work/formal-verification");
  }

  public File serverIdSha1() {
    return new File(lintyDir + "/work/bugfinder/server_id_sha1.txt");
  }

  public File lintyUltraLicense() {
    return new File(lintyDir + "/work/bugfinder/linty_ultra.txt");
  }

  public File slangWorkDir() {
    return new File(lintyDir + "/work/slang");
  }

  public File reportDir() {
    return new File(lintyDir + "/work/report");
  }

  public File yosysReadFile() {
    return new File(lintyDir + "/yosys/read.ys");
  }

  public File yosysHierarchyFile() {
    return new File(lintyDir + "/yosys/hierarchy.ys");
  }

  public File slangConfFile() {
    return new File(lintyDir + "/slang/slang.conf");
  }
}
