package com.briratec.sonar.plugins.tcl.api;

import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.issues.Issues;

public interface TclCheck extends Check {

  /**
   * Returns the issues found in the file of the context.
   */
  Issues scanFile(TclFileScannerContext context);
}
