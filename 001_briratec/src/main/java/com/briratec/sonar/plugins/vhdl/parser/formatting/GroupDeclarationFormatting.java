package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.GroupDeclarationTree;

import java.util.List;

/**
 * Layout rules for a {@code GroupDeclarationTree}: parts of the declaration are joined onto single
 * lines.
 */
public final class GroupDeclarationFormatting {
  private GroupDeclarationFormatting() {
  }

  /**
   * Joins the tokens before the group's name onto one line, and the tokens from the closing
   * parenthesis onward onto one line.
   */
  static void reflow(GroupDeclarationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    // When the name is absent or has no source offset, the tokens before it are left as they are.
    if (tree.name() != null && tree.name().firstToken() instanceof VhdlInternalSyntaxToken name) {
      JoinedLine.join(JoinedLine.tokensUntil(tree, name.fromIndex()), source, edits);
    }
    VhdlInternalSyntaxToken close = closeParenthesis(tree);
    if (close != null) {
      JoinedLine.join(JoinedLine.tokensFrom(tree, close.fromIndex()), source, edits);
    }
  }

  /**
   * Only direct children are searched. Returns the first `)` among them, or null when the tree is
   * not a TreeImpl or has none.
   */
  private static VhdlInternalSyntaxToken closeParenthesis(GroupDeclarationTree tree) {
    if (!(tree instanceof TreeImpl impl)) {
      return null;
    }
    for (VhdlTree child : impl.getChildren()) {
      if (child instanceof VhdlInternalSyntaxToken token && ")".equals(token.text())) {
        return token;
      }
    }
    return null;
  }
}
