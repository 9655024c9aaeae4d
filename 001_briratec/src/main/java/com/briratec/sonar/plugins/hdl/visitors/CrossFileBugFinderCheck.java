/*
 * Runs a design-wide check in order: validate parameters, clear earlier issues, then let the
 * subclass collect new ones.
 */
package com.briratec.sonar.plugins.hdl.visitors;

public abstract class CrossFileBugFinderCheck extends BugFinderCheck implements CrossFileCheck {

  @Override
  public void checkForIssues() {
    validateCheckParameters();
    issues().reset();
    retrieveIssues();
  }

  public abstract void retrieveIssues();

}
