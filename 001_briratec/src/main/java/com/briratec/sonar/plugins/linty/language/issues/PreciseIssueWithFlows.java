package com.briratec.sonar.plugins.linty.language.issues;

import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;

import java.io.File;
import java.util.List;

/** An issue at a range, with flows: each flow is a path of locations leading to it. */
public record PreciseIssueWithFlows(
    Check check, IssueLocation primaryLocation, List<List<? extends IssueLocationInterface>> flows)
    implements IssueInterface {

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
