package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.measures.visitors.LinesOfCodeVisitor;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;

import org.sonar.check.Rule;

/**
 * Check that reports if a file is empty or not
 * Relies on LinesOfCodeVisitor to determine if the file is empty or not
 */
@Rule(key = "TCL005")
public class EmptyFileCheck extends DoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  /**
   * Meant to check an empty file
   * @param tree file tree
   */
  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    // The file is judged on its count of lines of code, not its byte size. A file whose count is
    // zero gets one file-level issue. Children are not visited because only this file-level count
    // matters.
    if (new LinesOfCodeVisitor(tree).getNumberOfLinesOfCode() == 0) {
      addFileIssue("Remove this empty file.");
    }
  }

}
