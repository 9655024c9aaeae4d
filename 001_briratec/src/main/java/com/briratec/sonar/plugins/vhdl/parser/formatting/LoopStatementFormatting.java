package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.LoopStatementTree;

import java.util.List;

/** Joins a loop header and its {@code end ...} line into one line each. */
public final class LoopStatementFormatting {

  private LoopStatementFormatting() {
  }

  /**
   * The header is joined from the loop's first token up to, but not including, the limit token.
   * The end line is joined from the end keyword to the loop's last token.
   */
  static void reflow(LoopStatementTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    if (headerLimit(tree) instanceof VhdlInternalSyntaxToken stop) {
      JoinedLine.join(JoinedLine.tokensUntil(tree, stop.fromIndex()), source, edits);
    }
    if (tree.endKeyword() instanceof VhdlInternalSyntaxToken end) {
      JoinedLine.join(JoinedLine.tokensFrom(tree, end.fromIndex()), source, edits);
    }
  }

  private static VhdlSyntaxToken headerLimit(LoopStatementTree tree) {
    // With no statements, or statements without tokens, the header is limited by the end keyword
    // instead.
    if (tree.statements() != null && tree.statements().firstToken() != null) {
      return tree.statements().firstToken();
    }
    return tree.endKeyword(); // Empty loop: the header runs up to the end keyword.
  }

}
