/*
 * Flags each statement that starts on the line where its predecessor in the same statement list
 * ends, both for sequential statement sequences and for an architecture's statements.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureStatementPartTree;
import com.briratec.sonar.plugins.vhdl.parser.SequenceOfStatementsTree;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Reports a statement that starts on the line where the previous statement of the same sequence
 * ends.
 */
@Rule(key = "VHDL022")
public class MultipleStatementsOnOneLineCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitSequenceOfStatements(SequenceOfStatementsTree tree) {
    // Only direct neighbours in this list are compared; nested sequences are reached through the
    // walk below.
    check(tree.statements());
    super.visitSequenceOfStatements(tree);
  }

  @Override
  public void visitArchitectureStatementPart(ArchitectureStatementPartTree tree) {
    check(tree.statements());
    super.visitArchitectureStatementPart(tree);
  }

  /**
   * Lists of zero or one statement report nothing, since the loop starts at index 1.
   */
  private void check(List<? extends VhdlTree> statements) {
    for (int i = 1; i < statements.size(); i++) {
      // Compares the start line of statement i with the end line of statement i - 1, so "a := 1; b
      // := 2;" on one line reports only the second assignment.
      if (statements.get(i).line() == statements.get(i - 1).endLine()) {
        addPreciseIssue(statements.get(i), "Reformat the code to have only one statement per line.");
      }
    }
  }
}
