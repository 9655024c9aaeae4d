/*
 * Reports a case statement with more "when" alternatives than maxNumberOfWhenClauses, anchored on
 * its opening keyword in the current file.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL217")
public class CaseTooManyWhenClausesCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  private static final int MAXIMUM_NUMBER_OF_WHEN_CLAUSES = 16;

  @RuleProperty(
    key = "maxNumberOfWhenClauses",
    description = "Maximum allowed number of 'when' clauses.",
    defaultValue = "" + MAXIMUM_NUMBER_OF_WHEN_CLAUSES
  )
  public int maxNumberOfWhenClauses = MAXIMUM_NUMBER_OF_WHEN_CLAUSES;


  @Override
  public void visitCaseStatement(CaseStatementTree tree) {
    // Alternatives are counted whatever number of choices each holds, so "when 0 | 1 | 2" counts
    // once. With the default 16, a seventeenth alternative triggers the issue.
    if(tree.alternatives().size() > maxNumberOfWhenClauses) {
      addPreciseIssue(context().file(), tree.beginStatementKeyword(),
        String.format("Update design to split this case statement. Actual number of \"when\" clauses: %d. " +
            "Maximum number of allowed \"when\" clauses: %d.",
        tree.alternatives().size(), maxNumberOfWhenClauses));
    }
    super.visitCaseStatement(tree);
  }

}
