/*
 * Counts the lines of code of each process and, above max, reports at the keyword returned by
 * beginStatementKeyword with the count and the limit.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.measures.visitors.LinesOfCodeVisitor;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL020")
public class TooManyLinesOfCodeInProcessCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  private static final int DEFAULT_MAX = 100;

  @RuleProperty(
    key = "max",
    description = "Maximum authorized lines of code in a process.",
    defaultValue = "" + DEFAULT_MAX)
  public int max = DEFAULT_MAX;

  @Override
  public void visitProcessStatement(ProcessStatementTree tree) {
    int linesOfCode = new LinesOfCodeVisitor(tree).getNumberOfLinesOfCode();
    // With the default limit of 100, a 100-line process passes and a 101-line one is reported.
    if (linesOfCode > max) {
      addPreciseIssue(tree.beginStatementKeyword(), String.format(
        "This process has %d lines of code, which is greater than the %d authorized. Split it into smaller ones.", linesOfCode, max));
    }
    // Continues the walk into the process's children after the count.
    super.visitProcessStatement(tree);
  }
}
