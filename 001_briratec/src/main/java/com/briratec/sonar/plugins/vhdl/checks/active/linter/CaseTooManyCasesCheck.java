/*
 * Counts the choices of each case statement and reports it when the count exceeds
 * maxNumberOfCases, giving both numbers in the message.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementAlternativeTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL240")
public class CaseTooManyCasesCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  private static final int MAXIMUM_NUMBER_OF_CASES = 16;

  @RuleProperty(
    key = "maxNumberOfCases",
    description = "Maximum allowed number of cases.",
    defaultValue = "" + MAXIMUM_NUMBER_OF_CASES
  )
  public int maxNumberOfCases = MAXIMUM_NUMBER_OF_CASES;


  @Override
  public void visitCaseStatement(CaseStatementTree tree) {
    int count = 0;
    // Each choice counts on its own, so "when 0 | 1 | 2" adds 3, while an alternative without
    // choices still adds 1.
    for (CaseStatementAlternativeTree alt : tree.alternatives()) {
      if(alt.choices() != null) {
        count += alt.choices().choices().size();
      } else {
        count++;
      }
    }
    // The limit itself is allowed: with the default 16, a count of 16 passes and 17 is reported.
    if(count > maxNumberOfCases) {
      addPreciseIssue(tree.beginStatementKeyword(),
        "Update design to split this case statement. Actual number of cases: " + count + ". Maximum number of allowed cases: " + maxNumberOfCases + ".");
    }
    super.visitCaseStatement(tree);
  }
}
