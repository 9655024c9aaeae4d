/*
 * Accumulates the issues of one check in a list, tagging each with that check so IssueSaver can
 * find its rule. The add methods choose the kind of issue. File and line issues become LineIssue,
 * and line issues with secondary locations or flows become precise issues on a line location. Tree
 * or location arguments give PreciseIssue or PreciseIssueWithFlows. reset empties the list.
 */
package com.briratec.sonar.plugins.linty.language.issues;

import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.sonar.plugins.linty.language.trees.Tree;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The issues that one check has found. */
public class Issues {

  private final Check check;
  private final List<IssueInterface> allIssues = new ArrayList<>();

  public Issues(Check check) {
    this.check = check;
  }

  public Check check() {
    return check;
  }

  public List<IssueInterface> allIssues() {
    // Returns the list itself, not a copy, so later additions and reset are seen through it.
    return allIssues;
  }

  public void reset() {
    allIssues.clear();
  }

  public void addFileIssue(File file, String message) {
    allIssues.add(new LineIssue(check, file, 0, message));
  }

  public void addLineIssue(File file, int line, String message) {
    allIssues.add(new LineIssue(check, file, line, message));
  }

  public void addLineIssue(
      File file, int line, String message, List<? extends IssueLocationInterface> secondaryLocations) {
    // The primary location is a line location with -1 columns, so the whole line is highlighted
    // while the secondary locations keep their ranges.
    allIssues.add(new PreciseIssue(check, new IssueLocation(file, line, message), secondaryLocations));
  }

  public void addLineIssueWithFlows(
      File file, int line, String message, List<List<? extends IssueLocationInterface>> flows) {
    allIssues.add(new PreciseIssueWithFlows(check, new IssueLocation(file, line, message), flows));
  }

  public void addPreciseIssue(IssueLocation location) {
    allIssues.add(new PreciseIssue(check, location));
  }

  public void addPreciseIssue(IssueLocation location, List<? extends IssueLocationInterface> secondaryLocations) {
    allIssues.add(new PreciseIssue(check, location, secondaryLocations));
  }

  public void addPreciseIssue(
      IssueLocation location, String message, List<? extends IssueLocationInterface> secondaryLocations) {
    // The given location is copied with the new message, so the caller's object keeps its own
    // message.
    allIssues.add(new PreciseIssue(check, new IssueLocation(location, message), secondaryLocations));
  }

  public void addPreciseIssue(File file, Tree tree, String message) {
    addPreciseIssue(new IssueLocation(file, tree, message));
  }

  public void addPreciseIssue(
      File file, Tree tree, String message, List<? extends IssueLocationInterface> secondaryLocations) {
    addPreciseIssue(new IssueLocation(file, tree, message), secondaryLocations);
  }

  public void addPreciseIssueWithFlows(
      File file, Tree tree, String message, List<List<? extends IssueLocationInterface>> flows) {
    addPreciseIssueWithFlows(new IssueLocation(file, tree, message), flows);
  }

  public void addPreciseIssueWithFlows(IssueLocation location, List<List<? extends IssueLocationInterface>> flows) {
    allIssues.add(new PreciseIssueWithFlows(check, location, flows));
  }

  public void addPreciseIssues(Collection<? extends IssueInterface> issues) {
    // Issues are added as they are and keep the check they already carry, which may differ from
    // this one.
    allIssues.addAll(issues);
  }
}
