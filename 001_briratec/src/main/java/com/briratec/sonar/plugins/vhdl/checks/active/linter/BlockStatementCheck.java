/*
 * Flags every block statement at its block keyword; super then continues into the block, so nested
 * blocks are each reported as well.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.BlockStatementTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL150")
public class BlockStatementCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitBlockStatement(BlockStatementTree tree) {
    addPreciseIssue(tree.blockKeyword(), "Remove this block.");
    super.visitBlockStatement(tree);
  }
}
