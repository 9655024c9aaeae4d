/*
 * Reports each named tree whose whole name fails a regular expression that the subclass supplies
 * through getFormat. visitScriptFile compiles that format once per file and then walks the tree,
 * so checkForNamingConventionIssue, which subclasses call from their own visit methods, only works
 * during a script-file visit.
 */
package com.briratec.sonar.plugins.tcl.checks.helpers;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;
import com.briratec.sonar.plugins.tcl.parser.WithNameTree;

import java.util.regex.Pattern;

/**
 * Base for the naming convention checks: the whole name must match the format.
 */
public abstract class StandardNamingConventionCheck extends DoubleDispatchVisitorCheck {

  private Pattern pattern;

  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    // DOTALL lets a dot in a user-given format also match a line break inside a name.
    pattern = Pattern.compile(getFormat(), Pattern.DOTALL);
    super.visitScriptFile(tree);
  }

  public void checkForNamingConventionIssue(WithNameTree tree) {
    if (!pattern.matcher(tree.name().identifier().text()).matches()) {
      addPreciseIssue(tree.name(), String.format("Rename this %s to match the following regular expression: %s", tree.humanReadableKind(), getFormat()));
    }
  }

  public abstract String getFormat();

  public abstract void setFormat(String format);
}
