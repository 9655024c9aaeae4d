/*
 * Reports each process whose first line is not preceded by a non-blank, non-trailing comment,
 * while allowing blank lines and blank comment lines in between. visitDesignFile precomputes three
 * line sets, from the comments and from the file text read with the charset given to setCharset,
 * so setCharset has to be called first. Each visited process is then checked by searching upward
 * from the line above its first token.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.BlankLines;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.measures.visitors.Comment;
import com.briratec.sonar.plugins.vhdl.measures.visitors.CommentLinesVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL207")
public class NoCommentProcessCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck, CharsetAwareVisitor {

  /**
   * Reaching one of these lines ends the upward search with success.
   */
  private Set<Integer> actualCommentLines;
  /**
   * Lines with an empty non-trailing comment, which the search steps over like blank lines.
   */
  private Set<Integer> blankButNotTrailingCommentLines;
  private Set<Integer> blankLines;
  private Charset charset;

  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    List<Comment> comments = new CommentLinesVisitor(tree).getComments();
    actualCommentLines = comments.stream().filter(c -> !c.isTrailing() && !c.isBlank()).map(Comment::getLineNumbers).flatMap(Collection::stream)
      .collect(Collectors.toSet());
    blankButNotTrailingCommentLines = comments.stream().filter(c -> !c.isTrailing() && c.isBlank()).map(Comment::getLineNumbers).flatMap(Collection::stream)
      .collect(Collectors.toSet());
    blankLines = BlankLines.getBlankLinesFromFile(context().file(), charset);
    super.visitDesignFile(tree);
  }

  @Override
  public void visitProcessStatement(ProcessStatementTree tree) {
    checkForIssues(tree);
    super.visitProcessStatement(tree);
  }

  private void checkForIssues(ProcessStatementTree tree) {
    if (!commentOnPreviousLineFound(tree)) {
      addPreciseIssue(tree.beginStatementKeyword(), "Add a comment to this process.");
    }
  }

  private boolean commentOnPreviousLineFound(VhdlTree tree) {
    int expectedCommentLine = tree.firstToken().line() - 1;
    while (true) {
      if (actualCommentLines.contains(expectedCommentLine)) {
        return true;
      }
      if (!blankButNotTrailingCommentLines.contains(expectedCommentLine) && !blankLines.contains(expectedCommentLine)) {
        return false;
      }
      expectedCommentLine--;
    }
  }

}
