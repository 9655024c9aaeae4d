/*
 * Runs the external vsg command on each design file the check visits and turns each distinct line
 * of its output into an issue. visitDesignFile first asks toBeIgnored whether the file's path
 * matches one of the comma-separated exclusion globs. If not, runVsg launches the tool through
 * bash, reads standard output and standard error, and returns the output text. A start failure, a
 * read failure or any error text aborts the check with a LintyException instead of producing
 * issues.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;

import io.github.azagniotov.matcher.AntPathMatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL320")
public class VsgStyleCheck extends VhdlDoubleDispatchVisitorCheck {
  private static final Logger LOG = LoggerFactory.getLogger(VsgStyleCheck.class);

  /**
   * When empty, no -c option is added and the tool runs with its own defaults.
   */
  @RuleProperty(
    key = "configurationFilePath",
    description = "Path to the VSG configuration file (relative to base directory: location from where the scan is run).")
  public String configurationFilePath = "";

  /**
   * Each entry is trimmed and matched against the path computed in toBeIgnored; one match skips
   * the whole file.
   */
  @RuleProperty(
    key = "exclusions",
    description = "Comma-separated list of files to not be checked by this rule. File globbing is supported.")
  public String exclusions = "";

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (toBeIgnored(context().file())) {
      return;
    }

    String output = runVsg(context().file());
    String[] lines = output.split("\n");
    // Blank lines are dropped and the rest go into a set, so identical output lines yield one
    // issue and issue order follows the set, not the output.
    for (String line : Arrays.stream(lines).filter(l -> !l.isEmpty()).collect(Collectors.toSet())) {
      VsgIssue issue = new VsgIssue(line);
      issue.createLintyIssue(issues());
    }
  }

  private String runVsg(File file) {
    // paths are passed as positional parameters so that the shell does not interpret them
    String command = "vsg -f \"$1\" -of syntastic -ap";
    if (!configurationFilePath.isEmpty()) {
      command += " -c \"$2\"";
    }

    // The argument after the script fills $0, so the file's absolute path becomes $1 and the
    // configuration path $2; $2 is always passed but only referenced once the -c option has been
    // appended.
    ProcessBuilder pb = new ProcessBuilder("bash", "-c", command, "bash", file.getAbsolutePath(), configurationFilePath);
    Process process;
    try {
      process = pb.start();
    } catch (IOException e) {
      throw new LintyException("Failed to start VSG process", e);
    }

    // read output
    StringBuilder output = new StringBuilder();
    try (BufferedReader reader = new BufferedReader(
      new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        output.append(line).append("\n");
      }
    } catch (IOException e) {
      throw new LintyException("Error reading VSG output", e);
    }

    // read errors
    StringBuilder error = new StringBuilder();
    try (BufferedReader reader = new BufferedReader(
      new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        error.append(line).append("\n");
      }
    } catch (IOException e) {
      throw new LintyException("Error reading VSG error", e);
    }
    // Any text on standard error fails the whole check, even when standard output also held
    // results.
    if (!error.isEmpty()) {
      throw new LintyException("Error while running VSG:\n" + error);
    }

    // The wait comes only after both streams have been read to their end, and destroy runs whether
    // or not the wait was interrupted.
    try {
      process.waitFor();
    } catch (InterruptedException e) {
      // The interrupt flag is restored before throwing so code further up the stack still sees the
      // interruption.
      Thread.currentThread().interrupt();
      throw new LintyException("Cannot run VSG", e);
    } finally {
      process.destroy();
    }
    return output.toString();
  }

  /**
   * A path under the base directory is made relative to it: base "/p" and file "/p/src/a.vhd" give
   * "src/a.vhd". Without the property, or outside that directory, the absolute path is matched.
   */
  private boolean toBeIgnored(File file) {
    String projectBaseDir = context().configuration().get("sonar.projectBaseDir").orElse("");
    String fileRelativePath = file.getAbsolutePath();
    if (!projectBaseDir.isEmpty()) {
      // remove common part
      fileRelativePath = FileUtils.relativePath(file, projectBaseDir);
    }

    // remove spaces and split on comma
    String[] arrExclusions = exclusions.split(",");
    Set<String> setExclusions = Arrays.stream(arrExclusions)
      .map(String::trim)
      .collect(Collectors.toSet());

    for (String pattern : setExclusions) {
      AntPathMatcher pathMatcher = new AntPathMatcher.Builder().build();
      // Patterns written with '/' are converted to the platform separator so they line up with
      // file paths on systems that use a different one.
      if (pathMatcher.isMatch(pattern.replace("/", File.separator), fileRelativePath)) {
        return true;
      }
    }
    return false;
  }

}
