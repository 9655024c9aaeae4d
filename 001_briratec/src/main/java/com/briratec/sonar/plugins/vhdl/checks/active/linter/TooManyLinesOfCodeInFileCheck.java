/*
 * Counts the lines of code of a whole design file and raises one file-level issue when the count
 * exceeds max.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.measures.visitors.LinesOfCodeVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL017")
public class TooManyLinesOfCodeInFileCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  private static final int DEFAULT_MAX = 1000;

  @RuleProperty(
    key = "max",
    description = "Maximum authorized lines of code in a file.",
    defaultValue = "" + DEFAULT_MAX)
  public int max = DEFAULT_MAX;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    int linesOfCode = new LinesOfCodeVisitor(tree).getNumberOfLinesOfCode();
    // The test is strictly greater, so with the default exactly 1000 passes and 1001 is reported.
    if (linesOfCode > max) {
      // With 1200 lines the message reads "This file has 1200 lines of code, which is greater than
      // the 1000 authorized." The walk is not continued below the file.
      addFileIssue(String.format(
        "This file has %d lines of code, which is greater than the %d authorized. Split it into smaller files.", linesOfCode, max));
    }
  }
}
