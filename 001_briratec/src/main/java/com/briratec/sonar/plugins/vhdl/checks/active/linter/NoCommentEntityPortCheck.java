/*
 * In synthesis files, reports each entity port declaration that has no non-blank comment on its
 * own lines and no non-blank, non-trailing comment on the line above. visitDesignFile builds the
 * two comment-line bitsets before the traversal, then visitEntityHeader checks every interface in
 * the port clause. A declaration naming several ports yields one issue per identifier.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.measures.visitors.Comment;
import com.briratec.sonar.plugins.vhdl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityHeaderTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;

import java.util.BitSet;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL163")
public class NoCommentEntityPortCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private final BitSet commentedLines = new BitSet();
  private final BitSet nonTrailingCommentedLines = new BitSet();

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // Non-synthesis files skip both indexing and traversal, so none of their ports are checked.
    if (context().isSynthesisFile()) {
      indexComments(new CommentLinesVisitor(tree).getComments());
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitEntityHeader(EntityHeaderTree tree) {
    // An entity without a port clause has nothing to check, but traversal still continues into its
    // header.
    if (tree.portClause() != null) {
      for (InterfaceDeclarationTree declaration : tree.portClause().ports().interfaces()) {
        checkForIssues(declaration);
      }
    }
    super.visitEntityHeader(tree);
  }

  private void indexComments(List<Comment> comments) {
    commentedLines.clear();
    nonTrailingCommentedLines.clear();
    for (Comment comment : comments) {
      if (comment.isBlank()) {
        continue;
      }
      boolean trailing = comment.isTrailing();
      for (int line : comment.getLineNumbers()) {
        commentedLines.set(line);
        if (!trailing) {
          nonTrailingCommentedLines.set(line);
        }
      }
    }
  }

  private void checkForIssues(InterfaceDeclarationTree declaration) {
    int startLine = declaration.firstToken().line();
    int endLine = declaration.lastToken().endLine();
    if (!trailingCommentFound(startLine, endLine) && !commentOnPreviousLineFound(startLine)) {
      reportIssue(declaration);
    }
  }

  private boolean trailingCommentFound(int startLine, int endLine) {
    int line = commentedLines.nextSetBit(startLine);
    return line >= 0 && line <= endLine;
  }

  private boolean commentOnPreviousLineFound(int startLine) {
    int previousLine = startLine - 1;
    return previousLine >= 0 && nonTrailingCommentedLines.get(previousLine);
  }

  private void reportIssue(InterfaceDeclarationTree declaration) {
    // For "a, b : in bit" without a comment, two issues are raised, on a and on b.
    for (IdentifierTree identifier : declaration.identifiers()) {
      addPreciseIssue(identifier, "Add a comment to this entity port.");
    }
  }
}
