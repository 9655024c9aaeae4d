/*
 * Builds the comment list of the whole design file with CommentLinesVisitor and tests whether any
 * entry counts as a header; a miss yields a single file issue.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.measures.visitors.Comment;
import com.briratec.sonar.plugins.vhdl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import org.sonar.check.Rule;

/**
 * Simple file header check: raises a file issue when no header comment is found.
 */
@Rule(key = "VHDL035")
public class FileHeaderCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    @Override
    public void visitDesignFile(DesignFileTree tree) {
        // Only the presence of a header is tested, not its content, and super still visits the
        // rest of the tree afterwards.
        if (new CommentLinesVisitor(tree).getComments().stream().noneMatch(Comment::isHeader)) {
            addFileIssue("Add a header to this file.");
        }
        super.visitDesignFile(tree);
    }
}
