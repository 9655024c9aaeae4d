package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;

import java.util.List;

/**
 * Joins the header and the end of an architecture body, each onto one line.
 */
public final class ArchitectureFormatting {

  private ArchitectureFormatting() {
  }

  static void reflow(ArchitectureBodyTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    // The header and the end are joined separately. Lines between them keep their breaks.
    JoinedLine.join(headerTokens(tree), source, edits);
    JoinedLine.join(JoinedLine.tokensFrom(tree, tree.endKeyword().fromIndex()), source, edits);
  }

  /** Tokens before the declarative part, or before the begin keyword when the declarative part has no token. */
  private static List<VhdlSyntaxToken> headerTokens(ArchitectureBodyTree tree) {
    VhdlSyntaxToken limit = tree.declarativePart().firstToken();
    if (!(limit instanceof VhdlInternalSyntaxToken)) {
      limit = JoinedLine.beginKeyword(tree);
    }
    // When neither limit is an internal token, the header is left as it is.
    return limit instanceof VhdlInternalSyntaxToken stop
      ? JoinedLine.tokensUntil(tree, stop.fromIndex())
      : List.of();
  }
}
