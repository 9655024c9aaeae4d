/*
 * Decides whether a token inside a generic or port map gets one extra indent level. The nearest
 * enclosing association list owned by a map aspect settles it: the result is 1 only when that
 * aspect has the requested kind and its first token counts as a continuation for VhdlFormatter.
 * closingParenthesisFollowsHeader applies the same header test to a token whose direct parent is
 * the aspect.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlFormatter;

/** Shared port-map/generic-map continuation layout. */
final class MapLayout {

  private MapLayout() {
  }

  static int extraIndent(VhdlSyntaxToken token, VhdlTree.Kind mapKind) {
    for (VhdlTree ancestor = token.parent(); ancestor != null; ancestor = ancestor.parent()) {
      if (!ancestor.is(VhdlTree.Kind.ASSOCIATION_LIST)) {
        continue;
      }
      VhdlTree aspect = ancestor.parent();
      if (aspect != null && aspect.isOneOf(VhdlTree.Kind.GENERIC_MAP_ASPECT, VhdlTree.Kind.PORT_MAP_ASPECT)) {
        // A nearer map of the other kind ends the search with 0 rather than looking further out.
        if (!aspect.is(mapKind)) {
          return 0;
        }
        VhdlSyntaxToken header = aspect.firstToken();
        return header != null && VhdlFormatter.isContinuation(header) ? 1 : 0;
      }
    }
    return 0;
  }

  static boolean closingParenthesisFollowsHeader(VhdlSyntaxToken token, VhdlTree.Kind mapKind) {
    VhdlTree aspect = token.parent();
    if (aspect == null || !aspect.is(mapKind)) {
      return false;
    }
    VhdlSyntaxToken header = aspect.firstToken();
    return header != null && VhdlFormatter.isContinuation(header);
  }

}
