/*
 * Reports each case statement that has no "others" choice in any alternative, anchoring the issue
 * on its opening keyword.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.OthersKeywordTreeImpl;

import org.sonar.check.Rule;

@Rule(key = "VHDL003")
public class CaseOthersCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitCaseStatement(CaseStatementTree tree) {
    if (isDefaultNotPresent(tree)) {
      addPreciseIssue(tree.beginStatementKeyword(), "Add an \"others\" clause to this case.");
    }
    super.visitCaseStatement(tree);
  }

  private static boolean isDefaultNotPresent(CaseStatementTree caseStatementTree) {
      // Choices of all alternatives are flattened into one stream. An alternative without choices
      // maps to null, which flatMap treats as an empty stream, so it adds nothing.
      return caseStatementTree.alternatives().stream()
          .flatMap(caseGroup -> caseGroup.choices() != null ? caseGroup.choices().choices().stream() : null)
          .noneMatch(OthersKeywordTreeImpl.class::isInstance);
  }

}
