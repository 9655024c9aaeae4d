/*
 * Reads the Yosys hierarchy script found through LintyPaths once, at construction, and keeps the
 * parameter tokens from its -chparam options in a lowercase set. Only the first line starting with
 * "hierarchy" is scanned. An unreadable file raises LintyException.
 */
package com.briratec.sonar.plugins.bugfinder.yosys;

import com.briratec.sonar.plugins.hdl.LintyPaths;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.sonar.api.config.Configuration;

public class YosysSetParameters {

  private final Set<String> setParameters;

  public YosysSetParameters (Configuration config) {
    LintyPaths lintyPaths = new LintyPaths(config);
    setParameters = retrieveHierarchyParameters(lintyPaths.yosysHierarchyFile());
  }

  public Set<String> setParameters () {
    return setParameters;
  }

  private Set<String> retrieveHierarchyParameters (File hierarchyScriptFile) {
    Set<String> params = new HashSet<>();
    try (Stream<String> lines = Files.lines(hierarchyScriptFile.toPath())) {
      for (String line : lines.toList()) {
        if (line.trim().startsWith("hierarchy")) {
          // Example: "hierarchy -top t -chparam WIDTH 8" splits into ["hierarchy -top t ", " WIDTH
          // 8"], so the loop starts at index 1 to skip the text before the first -chparam.
          String[] chparam = line.trim().split("-chparam");
          //noinspection ForLoopReplaceableByForEach
          for (int i = 1; i < chparam.length; i++) {
            String[] chparamSplit = chparam[i].split("\\s+");
            // Each segment starts with whitespace, so index 0 of the split is empty. Index 1 is
            // the parameter name and index 2 its value, and both go into the same set: "width" and
            // "8".
            params.add(chparamSplit[1].toLowerCase());
            params.add(chparamSplit[2].toLowerCase());
          }
          // Stops after the first hierarchy line, so any later hierarchy lines are ignored.
          break;
        }
      }
    } catch (IOException e) {
      throw new LintyException("Cannot read file: " + FileUtils.sanitizedPath(hierarchyScriptFile.getAbsolutePath()), e);
    }

    return params;
  }
}
