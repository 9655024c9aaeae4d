/*
 * Counts the lines of code of the whole parsed file and raises one file issue when the count
 * exceeds maximum, so with the default a file of 1000 code lines passes and one of 1001 does not.
 */
package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.measures.visitors.LinesOfCodeVisitor;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Report files with more lines of code than the maximum
 */
@Rule(key = "TCL012")
public class TooManyLinesOfCodeInFileCheck extends DoubleDispatchVisitorCheck {

  private static final int DEFAULT_MAXIMUM = 1000;

  @RuleProperty(
    key = "maximum",
    description = "Maximum authorized lines of code in a file",
    defaultValue = "" + DEFAULT_MAXIMUM,
    type = "INTEGER")
  public int maximum = DEFAULT_MAXIMUM;

  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    // A line counts once however many non-blank tokens it holds; comment-only and blank lines add
    // nothing, since comments are trivias rather than tokens.
    int linesOfCode = new LinesOfCodeVisitor(tree).getNumberOfLinesOfCode();
    if (linesOfCode > maximum) {
      addFileIssue("This file has " + linesOfCode + " lines of code, which is greater than " + maximum + " authorized. Split it into smaller files.");
    }
  }

}
