/*
 * Base for Verilog checks that compute issues over all files at once. The host injects the files
 * to analyze, their canonical set and the configuration through setters. checkForIssues then
 * validates parameters, clears earlier issues, lets the subclass fill them in retrieveIssues, and
 * drops issues on files outside the canonical set. Files are classed as simulation or synthesis by
 * matching the project-relative path against configured Ant-style patterns.
 */
package com.briratec.sonar.plugins.verilog.checks.helpers;

import com.briratec.sonar.plugins.hdl.issues.HdlIssues;
import com.briratec.sonar.plugins.hdl.visitors.ConfigAwareVisitor;
import com.briratec.sonar.plugins.hdl.visitors.CrossFileCheck;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.sonar.plugins.verilog.VerilogCheck;
import com.briratec.utils.CanonicalFiles;
import com.briratec.utils.FileUtils;

import io.github.azagniotov.matcher.AntPathMatcher;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.sonar.api.config.Configuration;
import org.sonar.check.Rule;

public abstract class SlangCrossFileCheck implements VerilogCheck, CrossFileCheck, ConfigAwareVisitor, FilesToAnalyzeAwareVisitor {
  private final HdlIssues issues = new HdlIssues(this);

  /**
   * Caches the verdict per absolute path, so each file is matched against the patterns at most
   * once per check instance.
   */
  private final Map<String, Boolean> simulationFiles = new HashMap<>();
  private Set<File> filesToAnalyze;
  private CanonicalFiles canonicalFiles;
  private Configuration config;
  private AntPathMatcher simulationMatcher;
  private String[] simulationPatterns;
  private String projectBaseDir;

  @Override
  public void setFilesToAnalyze(Set<File> filesToAnalyze) {
    this.filesToAnalyze = filesToAnalyze;
  }

  @Override
  public void setCanonicalFiles(CanonicalFiles canonicalFiles) {
    this.canonicalFiles = canonicalFiles;
  }

  @Override
  public void setConfig(Configuration configuration) {
    config = configuration;
  }

  @Override
  public Configuration config() {
    return config;
  }

  public Set<File> filesToAnalyze() {
    return filesToAnalyze;
  }

  @Override
  public HdlIssues issues() {
    return issues;
  }

  @Override
  public void validateCheckParameters() {
  }

  /**
   * Prefixes the error with the key from the class's Rule annotation. For example, key VERILOG2042
   * gives "Check verilog:VERILOG2042 : " followed by the message.
   */
  public static String paramsErrorMessage(Class<? extends SlangCrossFileCheck> clazz, String errorMessage) {
    return "Check verilog:" + clazz.getAnnotation(Rule.class).key() + " : " + errorMessage;
  }

  @Override
  public void checkForIssues() {
    validateCheckParameters();
    // Clearing before retrieval keeps issues from an earlier run from being reported again.
    issues().reset();
    retrieveIssues();
    // Runs last, so any issue retrieveIssues placed on a file missing from the canonical set is
    // discarded.
    retainAnalyzedFiles();
  }

  private void retainAnalyzedFiles() {
    issues().allIssues().removeIf(issue -> !canonicalFiles.contains(issue.file()));
  }

  public abstract void retrieveIssues();

  public boolean isSimulationFile(File file) {
    return simulationFiles.computeIfAbsent(file.getAbsolutePath(), this::matchSimulationFile);
  }

  private boolean matchSimulationFile(String absolutePath) {
    // Matcher, patterns and base dir are read on the first lookup only. The config must therefore
    // be set before any file is classified.
    if (simulationMatcher == null) {
      simulationMatcher = new AntPathMatcher.Builder().build();
      simulationPatterns = config.getStringArray("sonar.hdl.file.simulationPaths");
      projectBaseDir = config.get("sonar.projectBaseDir").orElse("");
    }

    // Strips the base dir and its separator: base /proj and /proj/src/a.v give src/a.v. A path
    // outside the base dir is matched as it is.
    String fileRelativePath = absolutePath;
    if (!projectBaseDir.isEmpty()) {
      fileRelativePath = FileUtils.relativePath(new File(absolutePath), projectBaseDir);
    }
    for (String pattern : simulationPatterns) {
      if (simulationMatcher.isMatch(pattern, fileRelativePath)) {
        return true;
      }
    }
    return false;
  }

  public boolean isSynthesisFile(File file) {
    return !isSimulationFile(file);
  }

  public String topModule() {
    return config.get("sonar.hdl.topModule").orElse("");
  }

  public String ruleKey() {
    return getClass().getAnnotation(Rule.class).key();
  }
}
