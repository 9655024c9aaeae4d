/*
 * Reports every for, case and if generate statement in synthesis files, with the same message.
 * visitDesignFile skips the traversal of any other file entirely, so the generate visits never run
 * there.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL324")
public class GenerateUsageCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // Only synthesis files reach super, which is what leads on to the generate visits below.
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitForGenerateStatement(ForGenerateStatementTree tree) {
    addIssue(tree);
    // Calling super lets nested generate statements be reached, and each one is reported
    // separately.
    super.visitForGenerateStatement(tree);
  }

  @Override
  public void visitCaseGenerateStatement(CaseGenerateStatementTree tree) {
    addIssue(tree);
    super.visitCaseGenerateStatement(tree);
  }

  @Override
  public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
    addIssue(tree);
    super.visitIfGenerateStatement(tree);
  }

  /**
   * The issue covers the whole statement tree rather than a keyword.
   */
  private void addIssue(VhdlTree tree) {
    addPreciseIssue(tree, "Replace this \"generate\" construct.");
  }
}
