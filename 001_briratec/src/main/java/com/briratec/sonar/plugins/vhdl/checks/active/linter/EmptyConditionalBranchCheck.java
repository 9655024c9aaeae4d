/*
 * Reports branches and loops whose body holds no statements. It covers if, elsif and else parts;
 * while, for and infinite loops; case alternatives; and the if, elsif, else, for and case forms of
 * generate statements. Each visitor tests its own node's body and places the issue on the keyword
 * that opens the branch. All of them share one message through the private helper. Each then calls
 * super, so branches nested inside are checked too.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementAlternativeTree;
import com.briratec.sonar.plugins.vhdl.parser.ElseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerateCaseStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.LoopStatementTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL315")
public class EmptyConditionalBranchCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitIfStatement(IfStatementTree tree) {
    if (tree.thenStatements().statements().isEmpty()) {
      addPreciseIssue(tree.thenKeyword());
    }
    // The else part is optional: a null elseStatements means there is no else branch and nothing
    // is reported. Only an else that is present but has no statements is flagged.
    if (tree.elseStatements() != null && tree.elseStatements().statements().isEmpty()) {
      addPreciseIssue(tree.elseKeyword());
    }
    super.visitIfStatement(tree);
  }

  @Override
  public void visitElsifStatement(ElsifStatementTree tree) {
    if (tree.thenStatements().statements().isEmpty()) {
      addPreciseIssue(tree.thenKeyword());
    }
    super.visitElsifStatement(tree);
  }

  @Override
  public void visitWhileLoopStatement(LoopStatementTree tree) {
    // The three loop kinds run the same test; only the visitor method that dispatches them
    // differs.
    if (tree.statements().statements().isEmpty()) {
      addPreciseIssue(tree.loopKeyword());
    }
    super.visitWhileLoopStatement(tree);
  }

  @Override
  public void visitForLoopStatement(LoopStatementTree tree) {
    if (tree.statements().statements().isEmpty()) {
      addPreciseIssue(tree.loopKeyword());
    }
    super.visitForLoopStatement(tree);
  }

  @Override
  public void visitInfiniteLoopStatement(LoopStatementTree tree) {
    if (tree.statements().statements().isEmpty()) {
      addPreciseIssue(tree.loopKeyword());
    }
    super.visitInfiniteLoopStatement(tree);
  }

  @Override
  public void visitCaseStatementAlternative(CaseStatementAlternativeTree tree) {
    // Alternatives whose parent is a generate case are skipped here, because
    // visitGenerateCaseStatement covers that form. For all other alternatives, a null statement
    // list counts the same as an empty one.
    if (!tree.parent().is(VhdlTree.Kind.GENERATE_CASE_STATEMENT)) {
      if ((tree.statements() == null) || (tree.statements().statements().isEmpty())) {
        addPreciseIssue(tree.whenKeyword());
      }
    }
    super.visitCaseStatementAlternative(tree);
  }

  @Override
  public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
    // Generate forms test their body collection directly, not a nested statement list as the
    // sequential statements do.
    if (tree.body().isEmpty()) {
      addPreciseIssue(tree.generateKeyword());
    }
    super.visitIfGenerateStatement(tree);
  }

  @Override
  public void visitElsifGenerateStatement(ElsifGenerateStatementTree tree) {
    if (tree.body().isEmpty()) {
      addPreciseIssue(tree.generateKeyword());
    }
    super.visitElsifGenerateStatement(tree);
  }

  @Override
  public void visitElseGenerateStatement(ElseGenerateStatementTree tree) {
    if (tree.body().isEmpty()) {
      addPreciseIssue(tree.generateKeyword());
    }
    super.visitElseGenerateStatement(tree);
  }

  @Override
  public void visitForGenerateStatement(ForGenerateStatementTree tree) {
    // The for-generate asks the node itself whether it is empty and anchors on
    // beginStatementKeyword, unlike the other generate forms, which use the generate keyword.
    if (tree.isEmpty()) {
      addPreciseIssue(tree.beginStatementKeyword());
    }
    super.visitForGenerateStatement(tree);
  }

  @Override
  public void visitGenerateCaseStatement(GenerateCaseStatementTree tree) {
    // Emptiness is judged on the generate case's concurrent statements as a whole. The issue lands
    // on the when keyword of the alternative that caseStatementAlternative() returns.
    if (tree.concurrentStatements().isEmpty()) {
      addPreciseIssue(tree.caseStatementAlternative().whenKeyword());
    }
    super.visitGenerateCaseStatement(tree);
  }

  /**
   * Overload without a message argument, so every branch kind reports the same text.
   */
  private void addPreciseIssue(VhdlTree tree) {
    addPreciseIssue(tree, "Implement this empty conditional branch or remove it.");
  }
}
