/*
 * Bundles a parsed tree, its file and the configuration, and classifies the file as simulation or
 * synthesis by matching its path against the configured Ant-style simulation patterns.
 */
package com.briratec.sonar.plugins.hdl.visitors;

import com.briratec.sonar.plugins.linty.language.trees.Tree;
import com.briratec.utils.FileUtils;

import io.github.azagniotov.matcher.AntPathMatcher;

import java.io.File;

import org.jspecify.annotations.Nullable;
import org.sonar.api.config.Configuration;

public record FileScannerContext<T extends Tree>(T tree, File file, Configuration configuration) {

  public boolean isSimulationFile() {
    // Without a base directory the absolute path is matched. Any pattern match makes the file
    // simulation; with no patterns every file counts as synthesis.
    String projectBaseDir = configuration.get("sonar.projectBaseDir").orElse("");
    String fileRelativePath = file().getAbsolutePath();
    if (!projectBaseDir.isEmpty()) {
      // Paths under the base become relative to it. Base "/p" and file "/p/src/a.vhd" give
      // "src/a.vhd".
      fileRelativePath = FileUtils.relativePath(file(), projectBaseDir);
    }

    for (String pattern : configuration.getStringArray("sonar.hdl.file.simulationPaths")) {
      AntPathMatcher pathMatcher = new AntPathMatcher.Builder().build();
      if (pathMatcher.isMatch(pattern, fileRelativePath)) {
        return true;
      }
    }

    return false;
  }

  public boolean isSynthesisFile() {
    return !isSimulationFile();
  }

  public @Nullable String topLevelModule() {
    return configuration.get("sonar.hdl.topModule").orElse(null);
  }

}
