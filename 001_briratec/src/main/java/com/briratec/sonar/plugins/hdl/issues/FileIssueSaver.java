/*
 * Hands each check's collected issues to the issue saver, one saveIssues call per check, with no
 * timing or filtering.
 */
package com.briratec.sonar.plugins.hdl.issues;

import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.issues.IssueSaver;

import java.util.Set;

public class FileIssueSaver {

  private FileIssueSaver() {}

  public static void saveIssues(Set<Check> checks, IssueSaver issueSaver) {
    checks.forEach(c -> issueSaver.saveIssues(c.issues().allIssues()));
  }
}
