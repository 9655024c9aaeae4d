/*
 * Raises one file-level issue when none of the comments collected by CommentLinesVisitor is
 * flagged as a header, then continues the visit.
 */
package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.measures.visitors.Comment;
import com.briratec.sonar.plugins.tcl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;

import org.sonar.check.Rule;

/**
 * Check that reports if a file header is missing or not
 */
@Rule(key = "TCL013")
public class FileHeaderCheck extends DoubleDispatchVisitorCheck {

  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    // noneMatch is also true when the file has no comments at all, so such a file is reported.
    if (new CommentLinesVisitor(tree).getComments().stream().noneMatch(Comment::isHeader)) {
      addFileIssue("Add a header to this file.");
    }
    super.visitScriptFile(tree);
  }

}
