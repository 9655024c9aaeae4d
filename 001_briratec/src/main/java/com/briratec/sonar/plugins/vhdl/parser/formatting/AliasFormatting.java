/*
 * Puts an alias declaration on one line by joining its tokens from the first one onward, appending
 * the resulting edits to the caller's list.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.AliasDeclarationTree;

import java.util.List;

/**
 * Formats alias declarations one line wide.
 */
public final class AliasFormatting {

  private AliasFormatting() {
  }

  static void reflow(AliasDeclarationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    // Without an internal first token there is no source offset, so no edit is added.
    if (!(tree.firstToken() instanceof VhdlInternalSyntaxToken first)) {
      return;
    }
    JoinedLine.join(JoinedLine.tokensFrom(tree, first.fromIndex()), source, edits);
  }
}
