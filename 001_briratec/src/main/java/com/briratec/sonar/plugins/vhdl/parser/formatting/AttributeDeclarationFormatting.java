package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.AttributeDeclarationTree;

import java.util.List;

/**
 * Reflows an attribute declaration ({@code attribute attr : type ;}) written over several
 * lines onto one line, through {@link JoinedLine}.
 */
public final class AttributeDeclarationFormatting {

  private AttributeDeclarationFormatting() {
  }

  /** Queue a join of the declaration's own lines. */
  static void reflow(
    AttributeDeclarationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    // Without an internal first token there is no source offset to join from, so the declaration
    // stays as written.
    if (!(tree.firstToken() instanceof VhdlInternalSyntaxToken first)) {
      return;
    }
    // Only tokens from the declaration's own first offset onward are joined.
    JoinedLine.join(JoinedLine.tokensFrom(tree, first.fromIndex()), source, edits);
  }
}
