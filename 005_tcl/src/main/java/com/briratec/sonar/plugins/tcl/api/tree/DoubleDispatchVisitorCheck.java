package com.briratec.sonar.plugins.tcl.api.tree;

import com.briratec.sonar.plugins.linty.language.issues.Issues;
import com.briratec.sonar.plugins.linty.language.trees.Tree;
import com.briratec.sonar.plugins.tcl.api.TclCheck;
import com.briratec.sonar.plugins.tcl.api.TclFileScannerContext;

import org.sonar.check.Rule;

/**
 * Base for Tcl checks. One Issues instance is reused for every file and reset at the start of each
 * scan.
 */
public abstract class DoubleDispatchVisitorCheck extends DoubleDispatchVisitor implements TclCheck {

  private final Issues issues = new Issues(this);

  @Override
  public Issues scanFile(TclFileScannerContext context) {
    validateCheckParameters();
    issues.reset();
    scanTree(context);
    return issues;
  }

  @Override
  public Issues issues() {
    return issues;
  }

  /**
   * Builds e.g. "Check tcl:TCL014 : message" from the class's @Rule key.
   */
  public static String paramsErrorMessage(Class<?> clazz, String errorMessage) {
    return "Check tcl:" + clazz.getAnnotation(Rule.class).key() + " : " + errorMessage;
  }

  public void addPreciseIssue(Tree tree, String message) {
    issues.addPreciseIssue(getContext().getFile(), tree, message);
  }

  public void addLineIssue(int line, String message) {
    issues.addLineIssue(getContext().getFile(), line, message);
  }

  public void addFileIssue(String message) {
    issues.addFileIssue(getContext().getFile(), message);
  }
}
