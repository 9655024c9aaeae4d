package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ContextDeclarationTree;

import java.util.List;

/**
 * Joins the header of a {@code context} declaration ({@code context ctx is}) and its closing span
 * ({@code end [context] [name];}) each onto one line.
 */
public final class ContextDeclarationFormatting {

  private ContextDeclarationFormatting() {
  }

  /**
   * Collapses the span from the start of the declaration up to where the context clause begins, and the
   * span from {@code end} to the end of the declaration, each to one joined line.
   */
  static void reflow(ContextDeclarationTree context, String source, List<ParenthesisLayout.Edit> edits) {
    // The header span runs from the start of the declaration up to, but not including, the first
    // token of the context clause.
    JoinedLine.join(headerTokens(context), source, edits);
    // The closing span runs from `end` through the last token of the declaration.
    JoinedLine.join(JoinedLine.tokensFrom(context, context.endKeyword().fromIndex()), source, edits);
  }

  private static List<VhdlSyntaxToken> headerTokens(ContextDeclarationTree context) {
    // If the clause has no internal token, the header stops at `end`. If `end` has none either,
    // the list is empty and nothing is joined.
    var end = context.contextClause().firstToken();
    if (!(end instanceof VhdlInternalSyntaxToken)) {
      end = context.endKeyword();
    }
    return end instanceof VhdlInternalSyntaxToken stop ? JoinedLine.tokensUntil(context, stop.fromIndex()) : List.of();
  }
}
