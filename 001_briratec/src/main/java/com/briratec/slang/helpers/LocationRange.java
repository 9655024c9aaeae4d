/*
 * Represents a span in a source file from a start line and column to an end line and column. It
 * supports value equality, an ordering for sorting and a link rendered relative to a project
 * directory. The public constructors canonicalize the file, lower-casing a leading Windows drive
 * letter and caching the result per absolute path, so different spellings of the same file compare
 * equal. The package-private test constructor skips that step.
 */
package com.briratec.slang.helpers;

import com.google.common.annotations.VisibleForTesting;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jspecify.annotations.Nullable;

public class LocationRange implements Comparable<LocationRange> {
  private final File file;
  private final int line;
  private final int endLine;
  private final int column;
  private final int endColumn;

  public LocationRange(Location from, Location to) {
    this.file = sanitizeFile(from.file());
    this.line = from.line();
    this.column = from.column();
    this.endLine = to.line();
    this.endColumn = to.column();
  }

  public LocationRange(File file, int line, int column, int endLine, int endColumn) {
    this.file = sanitizeFile(file);
    this.line = line;
    this.column = column;
    this.endLine = endLine;
    this.endColumn = endColumn;
  }

  /** Unchecked constructor for tests: the path is used as given, without canonicalization. */
  @VisibleForTesting
  LocationRange(String path, int line, int column, int endLine, int endColumn) {
    this.file = new File(path);
    this.line = line;
    this.column = column;
    this.endLine = endLine;
    this.endColumn = endColumn;
  }

  public File file() {
    return file;
  }

  public int line() {
    return line;
  }

  public int column() {
    return column;
  }

  public int endLine() {
    return endLine;
  }

  public int endColumn() {
    return endColumn;
  }

  /**
   * True only when start and end coincide, as in 3:5 - 3:5; a range 3:5 - 3:6 is not empty.
   */
  public boolean isEmpty() {
    return endLine - line == 0 && endColumn - column == 0;
  }

  /**
   * Computes the range of lines covered by the location range.
   *
   * @return A Set of all the lines covered by this range
   */
  public Set<Integer> allLines() {
    return IntStream.rangeClosed(line, endLine).boxed().collect(Collectors.toSet());
  }

  public String markdown(File projectBaseDir) {
    return markdown(null, projectBaseDir);
  }

  public String markdown(@Nullable String text, File projectBaseDir) {
    String name = this.file.getName();
    String display = text != null ? text : name + "#" + this.line;
    String link =
        String.format(
            "%s#%s", projectBaseDir.toPath().relativize(this.file.toPath()), this.line);

    return String.format("<linty-anchor href=\"/%s\">%s</linty-anchor>", link, display);
  }

  @Override
  public String toString() {
    return file.getAbsolutePath() + ":" + line + ":" + column + " - " + endLine + ":" + endColumn;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof LocationRange l) {
      return l.file().equals(this.file)
          && l.line() == this.line
          && l.column() == this.column
          && l.endLine() == this.endLine
          && l.endColumn() == this.endColumn;
    } else return false;
  }

  @Override
  public int hashCode() {
    return Objects.hash(file, line, column, endLine, endColumn);
  }

  @Override
  public int compareTo(LocationRange o) {
    // Orders by absolute path string first, then by start line, start column, end line and end
    // column, the same fields that equals compares.
    if (this.file.getAbsolutePath().compareTo(o.file().getAbsolutePath()) > 0) return 1;
    if (this.file.getAbsolutePath().compareTo(o.file().getAbsolutePath()) < 0) return -1;
    if (this.line > o.line()) return 1;
    if (this.line < o.line()) return -1;
    if (this.column > o.column()) return 1;
    if (this.column < o.column()) return -1;
    if (this.endLine > o.endLine()) return 1;
    if (this.endLine < o.endLine()) return -1;
    if (this.endColumn > o.endColumn()) return 1;
    if (this.endColumn < o.endColumn()) return -1;
    return 0;
  }

  /* preventing different representations of files on windows */
  private static final Pattern WINDOWS_DRIVE = Pattern.compile("^([a-zA-Z]+):\\\\");
  /**
   * Shared by all instances, it maps an absolute path to its sanitized File so that repeated paths
   * skip the canonical-path lookup.
   */
  private static final ConcurrentHashMap<String, File> CANONICAL_FILES = new ConcurrentHashMap<>();

  private File sanitizeFile(File file) {
    String absolute = file.getAbsolutePath();
    File cached = CANONICAL_FILES.get(absolute);
    if (cached != null) {
      return cached;
    }
    String sanitizedPath;
    try {
      // Canonicalizes the path, then lower-cases a leading drive letter, so C:\proj\a.sv becomes
      // c:\proj\a.sv.
      sanitizedPath =
          WINDOWS_DRIVE.matcher(file.getCanonicalPath())
              .replaceFirst(m -> m.group(1).toLowerCase() + ":\\\\");
    } catch (IOException e) {
      // A failed canonical-path lookup aborts construction instead of falling back to the raw
      // path.
      throw new IllegalStateException("Cannot get canonical path from " + absolute, e);
    }
    File sanitized = new File(sanitizedPath);
    CANONICAL_FILES.put(absolute, sanitized);
    return sanitized;
  }
}
