package com.briratec.sonar.plugins.hdl.visitors;

import com.briratec.sonar.plugins.hdl.issues.HdlIssues;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.trees.Tree;

/**
 * A check that scans one parsed file at a time. It returns the issues for that file, taken from
 * its context.
 */
public interface SingleFileCheck<T extends Tree> extends Check {

  /**
   * Returns {@link HdlIssues} for the given {@code context}.
   *
   * @param context a {@link FileScannerContext} instance for which issues shall be returned
   * @return a {@link HdlIssues} instance with issues
   */
  HdlIssues scanFile(FileScannerContext<T> context);

}
