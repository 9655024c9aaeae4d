/*
 * Raises one file-level issue when the lines-of-code visitor counts zero lines of code for the
 * file. super.visitDesignFile is never called, so the tree is not traversed any further.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.measures.visitors.LinesOfCodeVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL208")
public class EmptyFileCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (new LinesOfCodeVisitor(tree).getNumberOfLinesOfCode() == 0) {
      addFileIssue("Remove this empty file.");
    }
  }
}
