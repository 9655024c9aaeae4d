/*
 * Reports an "others" choice that is not the final choice of its case statement, with the closing
 * "end" as a secondary location.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ChoiceTree;
import com.briratec.sonar.plugins.vhdl.parser.OthersKeywordTreeImpl;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL237")
public class CaseOthersLastClauseCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitCaseStatement(CaseStatementTree tree) {
    ChoiceTree defaultClause = getDefaultClause(tree);
    // A case without "others" yields null and is skipped. Otherwise the first "others" is compared
    // with the last choice across all alternatives, so both "when others | A" and a "when others"
    // followed by "when B" are flagged.
    if (defaultClause != null && !defaultClause.equals(getLastClause(tree))) {
      addPreciseIssue(defaultClause, "Move this \"others\" clause to the end of the case.",
          List.of(new HdlIssueLocation(tree.endKeyword(), "End case")));
    }
    super.visitCaseStatement(tree);
  }

  private static ChoiceTree getDefaultClause(CaseStatementTree caseStatementTree) {
      return caseStatementTree.alternatives().stream()
          .flatMap(caseGroup -> caseGroup.choices() != null ? caseGroup.choices().choices().stream() : null)
          .filter(OthersKeywordTreeImpl.class::isInstance)
          .findFirst()
          .orElse(null);
  }

  private static ChoiceTree getLastClause(CaseStatementTree caseStatementTree) {
      // The reduce keeps the second element of each pair, leaving the last flattened choice;
      // alternatives without choices contribute nothing.
      return caseStatementTree.alternatives().stream()
          .flatMap(caseGroup -> caseGroup.choices() != null ? caseGroup.choices().choices().stream() : null)
          .reduce((first, second) -> second)
          .orElse(null);
  }
}
