package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.UseClauseTree;

import java.util.List;

/** Formatting for {@code use} clauses. */
public final class UseClauseFormatting {

  private UseClauseFormatting() {
  }

  /** Joins the tokens of the clause, from its first token on, through {@link JoinedLine}. */
  static void reflow(UseClauseTree clause, String text, List<ParenthesisLayout.Edit> edits) {
    // A first token that is not an internal token has no source offset to join from, so the clause
    // is left as it is.
    if (clause.firstToken() instanceof VhdlInternalSyntaxToken first) {
      JoinedLine.join(JoinedLine.tokensFrom(clause, first.fromIndex()), text, edits);
    }
  }
}
