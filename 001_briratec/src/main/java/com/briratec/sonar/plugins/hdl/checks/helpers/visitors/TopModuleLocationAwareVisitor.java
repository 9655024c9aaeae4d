package com.briratec.sonar.plugins.hdl.checks.helpers.visitors;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;

/**
 * If visitor implements this interface, then it will receive top module location.
 */
public interface TopModuleLocationAwareVisitor {

  /**
   * The package is NullMarked, so the location passed here is non-null.
   */
  void setTopModuleLocation(HdlIssueLocation topModuleLocation);

}
