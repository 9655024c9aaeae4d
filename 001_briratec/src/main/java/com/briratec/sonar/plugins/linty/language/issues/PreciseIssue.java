/*
 * Gives an issue whose file, message and line are read from its primary location, so a location
 * built without a file or message gives an issue without them. The two-argument constructor gives
 * an empty immutable list of secondary locations.
 */
package com.briratec.sonar.plugins.linty.language.issues;

import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;

import java.io.File;
import java.util.List;

/** An issue at a range, with secondary locations. */
public record PreciseIssue(
    Check check, IssueLocation primaryLocation, List<? extends IssueLocationInterface> secondaryLocations)
    implements IssueInterface {

  public PreciseIssue(Check check, IssueLocation primaryLocation) {
    this(check, primaryLocation, List.of());
  }

  @Override
  public File file() {
    return primaryLocation.file();
  }

  @Override
  public String message() {
    return primaryLocation.message();
  }

  @Override
  public int line() {
    return primaryLocation.startLine();
  }
}
