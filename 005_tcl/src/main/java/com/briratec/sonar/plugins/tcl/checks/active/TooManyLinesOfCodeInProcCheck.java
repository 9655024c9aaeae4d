/*
 * Counts the code lines of each proc subtree and reports on the proc's name when the count exceeds
 * maximum, then continues into the proc body.
 */
package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.measures.visitors.LinesOfCodeVisitor;
import com.briratec.sonar.plugins.tcl.parser.ProcTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Report procedures with more lines of code than the maximum, the proc line and closing brace
 * included
 */
@Rule(key = "TCL022")
public class TooManyLinesOfCodeInProcCheck extends DoubleDispatchVisitorCheck {

  private static final int DEFAULT_MAXIMUM = 100;

  @RuleProperty(
    key = "maximum",
    description = "Maximum authorized lines of code in a procedure",
    defaultValue = "" + DEFAULT_MAXIMUM,
    type = "INTEGER")
  public int maximum = DEFAULT_MAXIMUM;

  @Override
  public void visitProc(ProcTree tree) {
    // The count covers every token of the subtree, so the lines of a nested proc also count toward
    // the proc that encloses it.
    int linesOfCode = new LinesOfCodeVisitor(tree).getNumberOfLinesOfCode();
    if (linesOfCode > maximum) {
      // With the default of 100, a proc with 101 lines of code gets one issue.
      addPreciseIssue(tree.name(), "This procedure has " + linesOfCode + " lines of code, which is greater than " + maximum + " authorized. Split it into smaller procedures.");
    }
    // Nested procs are checked too.
    super.visitProc(tree);
  }

}
