/*
 * Base for checks that inspect each analyzed file in turn. After setFilesToAnalyze, checkForIssues
 * validates parameters, clears previous issues and calls retrieveIssuesOnFile once per file.
 * Subclasses read text through contentOf or linesOf, which prefer in-memory contents supplied by
 * setFileContents and fall back to disk; unsavedContentOf returns only the in-memory text.
 */
package com.briratec.sonar.plugins.hdl.visitors;

import com.briratec.sonar.plugins.hdl.issues.HdlIssues;
import com.briratec.utils.LintyException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

public abstract class FileCheck implements CrossFileCheck, FilesToAnalyzeAwareVisitor {

  private final HdlIssues issues = new HdlIssues(this);
  private Set<File> files;
  /**
   * Starts as an empty map so lookups work even if setFileContents is never called.
   */
  private Map<File, String> fileContents = Map.of();

  @Override
  public void setFilesToAnalyze(Set<File> filesToAnalyze) {
    this.files = filesToAnalyze;
  }

  public void setFileContents(Map<File, String> fileContents) {
    this.fileContents = fileContents;
  }

  @Override
  public HdlIssues issues() {
    return issues;
  }

  @Override
  public void checkForIssues() {
    validateCheckParameters();
    issues().reset();
    // Requires setFilesToAnalyze to have run first, since the set starts unset.
    for (File file : files) {
      retrieveIssuesOnFile(file);
    }
  }

  public abstract void retrieveIssuesOnFile(File file);

  @Override
  public void validateCheckParameters() {
  }

  protected String contentOf(File file, Charset charset) {
    String content = findContents(file);
    if (content != null) {
      return content;
    }
    try {
      return Files.readString(file.toPath(), charset);
    } catch (IOException e) {
      throw new LintyException("Cannot read file: " + file.getAbsolutePath(), e);
    }
  }

  protected @Nullable String unsavedContentOf(File file) {
    return findContents(file);
  }

  /**
   * Tries the exact key, then the file's canonical form, then the canonical form of each key, so
   * "./src/a.vhd" run from /p still finds an entry stored as "/p/src/a.vhd". Returns null when
   * nothing matches or path resolution fails.
   */
  private @Nullable String findContents(File file) {
    String content = fileContents.get(file);
    if (content != null) {
      return content;
    }

    try {
      File canonical = file.getCanonicalFile();
      content = fileContents.get(canonical);
      if (content != null) {
        return content;
      }

      // Fall back to comparing canonical paths of every known file
      for (var entry : fileContents.entrySet()) {
        if (entry.getKey().getCanonicalFile().equals(canonical)) {
          return entry.getValue();
        }
      }

      return null;
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Uses BufferedReader.readLine, so \n, \r and \r\n all end a line and a trailing terminator adds
   * no empty last line.
   */
  protected List<String> linesOf(File file, Charset charset) {
    try (BufferedReader reader = new BufferedReader(new StringReader(contentOf(file, charset)))) {
      List<String> lines = new ArrayList<>();
      String line;
      while ((line = reader.readLine()) != null) {
        lines.add(line);
      }
      return lines;
    } catch (IOException e) {
      throw new LintyException("Cannot read file: " + file.getAbsolutePath(), e);
    }
  }

}
