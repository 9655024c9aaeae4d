/*
 * Issue list for HDL checks. Each addPreciseIssue variant turns a Yosys, slang or tree location
 * into an HdlIssueLocation and appends a PreciseIssue or PreciseIssueWithFlows to the check's
 * issues. The slang LocationRange, Tree and SyntaxNode variants silently drop issues whose range
 * is null, empty or ends before it starts. For syntax nodes, a range reaching past its file's last
 * line is replaced by the original location, or by a one-column span on the start line. A
 * preprocessed node also gets its original location as a secondary location. Line counts for these
 * checks are read from disk and cached in a static map shared by all instances.
 */
package com.briratec.sonar.plugins.hdl.issues;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.issues.Issues;
import com.briratec.sonar.plugins.linty.language.issues.PreciseIssue;
import com.briratec.sonar.plugins.linty.language.issues.PreciseIssueWithFlows;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.yosys.objects.YosysLocation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jspecify.annotations.Nullable;

public class HdlIssues extends Issues {

  /**
   * Static and concurrent, so all HdlIssues instances share it; nothing removes entries, and a
   * file whose size or timestamp changes gets a new key.
   */
  private static final Map<LineCountKey, Integer> SHARED_LINE_COUNTS = new ConcurrentHashMap<>();

  public HdlIssues(Check check) {
    super(check);
  }

  /**
   * Adds the location as given, with no range check.
   */
  public void addPreciseIssue(HdlIssueLocation location) {
    var issue = new PreciseIssue(check(), location);
    allIssues().add(issue);
  }

  /**
   * Yosys locations are added without any validity check.
   */
  public void addPreciseIssue(YosysLocation location, String message) {
    var issue = new PreciseIssue(check(), new HdlIssueLocation(location, message));
    allIssues().add(issue);
  }

  public void addPreciseIssue(
      YosysLocation location, String message, List<? extends IssueLocationInterface> secondaryLocations) {
    var issue =
        new PreciseIssue(check(), new HdlIssueLocation(location, message), secondaryLocations);
    allIssues().add(issue);
  }

  public void addPreciseIssueWithFlows(
      YosysLocation location, String message, List<List<? extends IssueLocationInterface>> flows) {
    var issue =
        new PreciseIssueWithFlows(check(), new HdlIssueLocation(location, message), flows);
    allIssues().add(issue);
  }

  public void addPreciseIssueWithFlows(
      HdlIssueLocation location, String message, List<List<? extends IssueLocationInterface>> flows) {
    // Copies the given location to attach the new message; flows are passed as given.
    var issue = new PreciseIssueWithFlows(check(), new HdlIssueLocation(location, message), flows);
    allIssues().add(issue);
  }

  public void addPreciseIssueWithFlows(
      LocationRange location, String message, List<List<? extends IssueLocationInterface>> flows) {
    var issue =
        new PreciseIssueWithFlows(check(), new HdlIssueLocation(location, message), flows);
    allIssues().add(issue);
  }

  public void addPreciseIssue(SyntaxNode node, String message) {
    // Passes an immutable empty list; the three-argument variant copies the list before adding to
    // it, so it is never modified.
    addPreciseIssue(node, message, List.of());
  }

  public void addPreciseIssue(Tree tree, String message) {
    addPreciseIssue(tree, message, new ArrayList<>());
  }

  public void addPreciseIssue(SyntaxNode.Trivia trivia, String message) {
    // Trivia locations are wrapped directly, with no validity check.
    var issue = new PreciseIssue(check(), new HdlIssueLocation(trivia.location(), message));
    allIssues().add(issue);
  }

  public void addPreciseIssue(SyntaxNode node, String message, List<HdlIssueLocation> secondaryLocations) {
    // Uses the corrected location rather than node.location(), so out-of-file ranges are repaired
    // first; an unusable result drops the issue.
    var location = reportableLocation(node);
    if (validLocation(location)) {
      List<HdlIssueLocation> secondary = secondaryLocations;
      if (node.isPreprocessed()) {
        var original = node.originalLocation();
        // Compares references, so the original is added as a secondary only if it is not the same
        // object as the primary location.
        if (validLocation(original) && original != location) {
          secondary = new ArrayList<>(secondaryLocations.size() + 1);
          secondary.addAll(secondaryLocations);
          secondary.add(new HdlIssueLocation(original, "Original issue location"));
        }
      }
      var issue =
          new PreciseIssue(check(), new HdlIssueLocation(location, message), secondary);
      allIssues().add(issue);
    }
  }

  public void addPreciseIssue(Tree tree, String message, List<HdlIssueLocation> secondaryLocations) {
    // Checks only emptiness and ordering, not whether the range fits in its file.
    if (validLocation(tree.location())) {
      var issue =
          new PreciseIssue(
              check(), new HdlIssueLocation(tree.location(), message), secondaryLocations);
      allIssues().add(issue);
    }
  }

  /**
   * When the node's location does not fit within its file, falls back to the original location,
   * then to a one-column range on the start line if that line exists in the file.
   */
  private LocationRange reportableLocation(SyntaxNode node) {
    var location = node.location();
    // Null, empty and in-file ranges are returned as they are; the caller then rejects the null
    // and empty ones.
    if (location == null || location.isEmpty() || withinFile(location)) {
      return location;
    }
    var original = node.originalLocation();
    if (withinFile(original)) {
      return original;
    }
    if (location.file() != null
        && location.line() >= 1
        && location.line() <= lineCount(location.file())) {
      var column = Math.max(location.column(), 1);
      return new LocationRange(
          location.file(), location.line(), column, location.line(), column + 1);
    }
    // Otherwise the unfitting range is kept, and the caller still reports it if it is ordered.
    return location;
  }

  /** A location range is usable only when it is ordered and ends within its file. */
  private boolean withinFile(@Nullable LocationRange location) {
    return location != null
        && !location.isEmpty()
        && ordered(location)
        && location.file() != null
        && location.endLine() <= lineCount(location.file());
  }

  /** Line counts are cached process-wide, keyed by path, size and modification time. */
  private int lineCount(File file) {
    // After a file changes, the key no longer matches, which forces a recount; the old entry stays
    // in the map.
    var key = new LineCountKey(file.getAbsolutePath(), file.length(), file.lastModified());
    var cached = SHARED_LINE_COUNTS.get(key);
    if (cached != null) {
      return cached;
    }
    var count = countLines(file);
    // Two threads may count the same file at once; the later put overwrites the earlier one.
    SHARED_LINE_COUNTS.put(key, count);
    return count;
  }

  private static int countLines(File file) {
    var count = 0;
    try (var reader = Files.newBufferedReader(file.toPath())) {
      while (reader.readLine() != null) {
        count++;
      }
    } catch (IOException e) {
      // An unreadable file counts as Integer.MAX_VALUE lines, so every end line passes the
      // within-file test.
      count = Integer.MAX_VALUE;
    }
    return count;
  }

  private record LineCountKey(String path, long length, long modified) {}

  private static boolean ordered(LocationRange location) {
    return location.line() < location.endLine()
        || (location.line() == location.endLine() && location.column() <= location.endColumn());
  }

  public void addPreciseIssue(LocationRange location, String message) {
    addPreciseIssue(location, message, new ArrayList<>());
  }

  public void addPreciseIssue(
      LocationRange location, String message, List<HdlIssueLocation> secondaryLocations) {
    if (validLocation(location)) {
      var issue =
          new PreciseIssue(check(), new HdlIssueLocation(location, message), secondaryLocations);
      allIssues().add(issue);
    }
  }

  /**
   * Unlike withinFile, never reads the file.
   */
  private boolean validLocation(@Nullable LocationRange location) {
    return location != null && !location.isEmpty() && ordered(location);
  }
}
