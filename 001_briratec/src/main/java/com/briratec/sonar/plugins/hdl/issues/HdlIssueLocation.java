/*
 * Adapts the location forms used across this plugin to IssueLocation. Trees, explicit line and
 * column ranges, Yosys locations and slang locations all become a file plus a start and end
 * position with an optional message. Yosys and slang column numbers are shifted down by one before
 * reaching the base class, and -1 is passed where no column is used. A location built from Yosys
 * also keeps its YosysLocation.
 */
package com.briratec.sonar.plugins.hdl.issues;

import com.briratec.slang.helpers.Location;
import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.issues.IssueLocation;
import com.briratec.sonar.plugins.linty.language.trees.Tree;
import com.briratec.yosys.objects.YosysLocation;

import java.io.File;

import org.jspecify.annotations.Nullable;

public class HdlIssueLocation extends IssueLocation {

  /**
   * Set only through the YosysLocation constructors; null for all others.
   */
  private @Nullable YosysLocation yosysLocation;

  public HdlIssueLocation(Tree tree) {
    super(null, tree, tree, null);
  }

  public HdlIssueLocation(Tree tree, String message) {
    super(null, tree, tree, message);
  }

  public HdlIssueLocation(File file, Tree tree) {
    super(file, tree, null);
  }

  public HdlIssueLocation(File file, Tree tree, @Nullable String message) {
    super(file, tree, tree, message);
  }

  public HdlIssueLocation(File file, int startLine, @Nullable String message) {
    super(file, startLine, message);
  }

  public HdlIssueLocation(
      File file, int startLine, int startColumn, int endLine, int endColumn, @Nullable String message) {
    super(file, startLine, startColumn, endLine, endColumn, message);
  }

  public HdlIssueLocation(File file, int startLine, int startColumn, int endLine, int endColumn) {
    this(file, startLine, startColumn, endLine, endColumn, null);
  }

  public HdlIssueLocation(File file, Tree firstTree, Tree lastTree, @Nullable String message) {
    super(file, firstTree, lastTree, message);
  }

  public HdlIssueLocation(HdlIssueLocation location, String message) {
    super(location, message);
  }

  /**
   * Lines pass unchanged and columns shift down by one; e.g. a Yosys column of 5 becomes 4.
   */
  public HdlIssueLocation(YosysLocation location, String message) {
    super(
        location.file(),
        location.beginLine(),
        location.beginColumn() - 1,
        location.endLine(),
        location.endColumn() - 1,
        message);
    this.yosysLocation = location;
  }

  public HdlIssueLocation(YosysLocation location) {
    // Uses an empty message rather than null.
    this(location, "");
  }

  /**
   * An empty range passes -1 for both columns and keeps only its lines.
   */
  public HdlIssueLocation(LocationRange issueLocation, @Nullable String message) {
    super(
        issueLocation.file(),
        issueLocation.line(),
        issueLocation.isEmpty() ? -1 : issueLocation.column() - 1,
        issueLocation.endLine(),
        issueLocation.isEmpty() ? -1 : issueLocation.endColumn() - 1,
        message);
  }

  /**
   * For a preprocessed node with a non-empty original location, the location points at that
   * original location instead of the node's own location.
   */
  public HdlIssueLocation(SyntaxNode node, String message) {
    this(
        node.isPreprocessed()
                && node.originalLocation() != null
                && !node.originalLocation().isEmpty()
            ? node.originalLocation()
            : node.location(),
        message);
  }

  public HdlIssueLocation(com.briratec.slang.helpers.Tree tree, String message) {
    this(tree.location(), message);
  }

  public HdlIssueLocation(LocationRange issueLocation) {
    this(issueLocation, null);
  }

  /**
   * A single point gives a range on its one line with -1 for both columns.
   */
  public HdlIssueLocation(Location issueLocation, @Nullable String message) {
    super(
        issueLocation.file(),
        issueLocation.line(),
        -1,
        issueLocation.line(),
        -1,
        message);
  }
}
