package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarativeItemTree;

import java.util.List;

/** Joins the "package Name is" header and the "end [package] Name ;" footer of a package declaration. */
public final class PackageDeclarationFormatting {

  private PackageDeclarationFormatting() {
  }

  /**
   * Header and footer are joined as two separate lines; the footer covers every token from the end
   * keyword onward.
   */
  static void reflow(PackageDeclarationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    JoinedLine.join(headerTokens(tree), source, edits);
    JoinedLine.join(JoinedLine.tokensFrom(tree, tree.endKeyword().fromIndex()), source, edits);
  }

  private static List<VhdlSyntaxToken> headerTokens(PackageDeclarationTree tree) {
    var limit = headerLimit(tree);
    // When the limit carries no source offset, no header tokens are collected, so no header join
    // is attempted.
    return limit instanceof VhdlInternalSyntaxToken stop
        ? JoinedLine.tokensUntil(tree, stop.fromIndex())
        : List.of();
  }

  /** The first token after the header: the first declarative item's, or else the end keyword. */
  private static VhdlSyntaxToken headerLimit(PackageDeclarationTree tree) {
    // Items with no tokens are skipped so they cannot end the header early; with no usable item
    // the header runs up to the end keyword.
    if (tree.declarativeItems() != null) {
      for (PackageDeclarativeItemTree item : tree.declarativeItems()) {
        if (item.firstToken() != null) {
          return item.firstToken();
        }
      }
    }
    return tree.endKeyword();
  }
}
