/*
 * Reports the loop keyword of every infinite loop statement it meets, but only in synthesis files.
 * For any other file the design file is not traversed, so none of its loops are examined.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.LoopStatementTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL326")
public class InfiniteLoopUsageCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitInfiniteLoopStatement(LoopStatementTree tree) {
    addPreciseIssue(tree.loopKeyword(), "Remove this usage of infinite loop.");
    super.visitInfiniteLoopStatement(tree);
  }
}
