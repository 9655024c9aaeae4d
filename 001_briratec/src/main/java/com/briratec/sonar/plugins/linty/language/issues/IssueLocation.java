/*
 * Holds a span in a file, whose message alone can change, built from parse-tree nodes or plain
 * line numbers, and gives the sort order, equality and report links used for issues. Tree
 * constructors take the start of the first node and the end of the last. Line constructors store
 * -1 columns, which isLineLocation and IssueSaver read as the whole line. When saved, a secondary
 * location with a null file is placed in the primary location's file.
 */
package com.briratec.sonar.plugins.linty.language.issues;

import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.sonar.plugins.linty.language.trees.Tree;
import com.briratec.utils.FileUtils;

import java.io.File;
import java.util.Comparator;
import java.util.Objects;

import org.jspecify.annotations.Nullable;
import org.sonar.api.config.Configuration;

/**
 * A place in a file: 1-based lines and 0-based columns, end column exclusive. A line location has
 * -1 for both columns.
 */
public class IssueLocation implements IssueLocationInterface, Comparable<IssueLocation> {

  /**
   * Sorts by absolute path, then start line, start column, end line, end column and message; a
   * null file or message sorts as an empty string, so it comes before any path or text.
   */
  private static final Comparator<IssueLocation> ORDER =
      Comparator.comparing((IssueLocation l) -> l.file == null ? "" : l.file.getAbsolutePath())
          .thenComparingInt(IssueLocation::startLine)
          .thenComparingInt(IssueLocation::startColumn)
          .thenComparingInt(IssueLocation::endLine)
          .thenComparingInt(IssueLocation::endColumn)
          .thenComparing(l -> l.message == null ? "" : l.message);

  private final @Nullable File file;
  private final int startLine;
  private final int startColumn;
  private final int endLine;
  private final int endColumn;
  private @Nullable String message;

  public IssueLocation(Tree tree) {
    this(null, tree, tree, null);
  }

  public IssueLocation(@Nullable File file, Tree tree, @Nullable String message) {
    this(file, tree, tree, message);
  }

  public IssueLocation(@Nullable File file, Tree firstTree, Tree lastTree, @Nullable String message) {
    this(file, firstTree.line(), firstTree.column(), lastTree.endLine(), lastTree.endColumn(), message);
  }

  public IssueLocation(@Nullable File file, int line, @Nullable String message) {
    this(file, line, -1, line, -1, message);
  }

  public IssueLocation(@Nullable File file, int startLine, int startColumn, int endLine, int endColumn) {
    this(file, startLine, startColumn, endLine, endColumn, null);
  }

  public IssueLocation(
      @Nullable File file, int startLine, int startColumn, int endLine, int endColumn, @Nullable String message) {
    this.file = file;
    this.startLine = startLine;
    this.startColumn = startColumn;
    this.endLine = endLine;
    this.endColumn = endColumn;
    this.message = message;
  }

  /** A copy of the location with another message. */
  public IssueLocation(IssueLocation location, @Nullable String message) {
    this(location.file, location.startLine, location.startColumn, location.endLine, location.endColumn, message);
  }

  public @Nullable File file() {
    return file;
  }

  public int startLine() {
    return startLine;
  }

  public int startColumn() {
    return startColumn;
  }

  public int endLine() {
    return endLine;
  }

  public int endColumn() {
    return endColumn;
  }

  public @Nullable String message() {
    return message;
  }

  public void setMessage(@Nullable String message) {
    this.message = message;
  }

  public boolean isLineLocation() {
    // Only the start column is tested, so a range needs a non-negative start column to be treated
    // as a range.
    return startColumn < 0;
  }

  /** A report link to the location, shown as "file#line". */
  public String markdown(Configuration config) {
    return markdown(config, file == null ? "#" + startLine : file.getName() + "#" + startLine);
  }

  /** A report link to the location, shown as the label. */
  public String markdown(Configuration config, String label) {
    String link = file == null
        ? ""
        : FileUtils.markdownPath(file, config.get("sonar.projectBaseDir").orElse(""));
    return String.format("<linty-anchor href=\"%s#%s\">%s</linty-anchor>", link, startLine, label);
  }

  /** A report link shown as the text followed by "(file#line)". */
  public String markdownWithLocationDisplay(Configuration config, String text) {
    return markdown(config, text + " (" + (file == null ? "" : file.getName()) + "#" + startLine + ")");
  }

  @Override
  public int compareTo(IssueLocation o) {
    return ORDER.compare(this, o);
  }

  @Override
  public boolean equals(Object o) {
    // Equality needs the exact same class, a zero comparison and equal File objects. The order
    // compares absolute paths, but File.equals compares the paths as written, so a relative and an
    // absolute path to one file are not equal.
    return o instanceof IssueLocation l && o.getClass() == getClass() && compareTo(l) == 0
        && Objects.equals(file, l.file);
  }

  @Override
  public int hashCode() {
    return Objects.hash(file, startLine, startColumn, endLine, endColumn, message);
  }

  @Override
  public String toString() {
    return (file == null ? "" : file.getPath()) + ":" + startLine + ":" + startColumn + "-" + endLine + ":" + endColumn;
  }
}
