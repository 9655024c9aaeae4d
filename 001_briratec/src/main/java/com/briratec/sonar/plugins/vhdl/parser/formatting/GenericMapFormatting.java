package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.AssociationListTree;
import com.briratec.sonar.plugins.vhdl.parser.GenericMapTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout rules for a {@code GenericMapTree}. The alignment of the associations goes through
 * {@link AssociationListFormatting}, the indentation through {@code MapLayout}.
 */
public final class GenericMapFormatting {
  private GenericMapFormatting() {
  }

  public static void collect(GenericMapTree tree, String source, LineEdits edits) {
    AssociationListTree list = tree.associationList();
    // A map aspect may have no association list, and then nothing is aligned.
    if (list != null) {
      AssociationListFormatting.align(list.elements(), source, edits);
    }
  }

  /**
   * Reflows the {@code generic map} aspect through the shared parenthesis layout, with the
   * association list's elements or, without a list, its box.
   */
  static void reflow(GenericMapTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    List<VhdlTree> items = new ArrayList<>();
    AssociationListTree list = tree.associationList();
    if (list != null) {
      items.addAll(list.elements());
    } else if (tree.box() != null) {
      items.add(tree.box());
    }
    ParenthesisLayout.reflow(tree, items, source, edits);
  }

  /**
   * Indent for tokens of a generic map aspect, computed by MapLayout for that tree kind.
   */
  public static int extraIndent(VhdlSyntaxToken token) {
    return MapLayout.extraIndent(token, VhdlTree.Kind.GENERIC_MAP_ASPECT);
  }

  public static boolean closingParenthesisFollowsHeader(VhdlSyntaxToken token) {
    return MapLayout.closingParenthesisFollowsHeader(token, VhdlTree.Kind.GENERIC_MAP_ASPECT);
  }
}
