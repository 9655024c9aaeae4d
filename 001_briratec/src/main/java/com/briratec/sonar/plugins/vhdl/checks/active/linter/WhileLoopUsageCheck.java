/*
 * Reports each while iteration scheme in synthesis files, placing the issue on the while keyword.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.IterationSchemeWhileTree;

import org.sonar.check.Rule;

/**
 * VHDL305
 */
@Rule(key = "VHDL305")
public class WhileLoopUsageCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // Other files are not walked at all, so visitIterationSchemeWhile is never reached for them.
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitIterationSchemeWhile(IterationSchemeWhileTree tree) {
    addPreciseIssue(tree.whileKeyword(), "Replace this \"while\" loop.");
    // Continuing the walk lets while loops nested inside this one be reported too.
    super.visitIterationSchemeWhile(tree);
  }
}
