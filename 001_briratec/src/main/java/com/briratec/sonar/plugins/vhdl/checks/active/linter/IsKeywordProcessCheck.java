/*
 * Reports each process statement written without the "is" keyword, placing the issue on its begin
 * keyword; a null isKeyword marks the keyword as absent.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL202")
public class IsKeywordProcessCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitProcessStatement(ProcessStatementTree tree) {
    if (tree.isKeyword() == null) {
      addPreciseIssue(tree.beginStatementKeyword(), "Add \"is\" keyword.");
    }
    super.visitProcessStatement(tree);
  }
}
