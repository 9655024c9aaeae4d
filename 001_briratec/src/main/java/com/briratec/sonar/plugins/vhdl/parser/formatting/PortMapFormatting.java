/*
 * Entry points for port maps. collect passes the association elements to
 * AssociationListFormatting.align, and reflow passes them to ParenthesisLayout.reflow for one
 * association per line. The last two methods delegate to MapLayout with the kind fixed to
 * PORT_MAP_ASPECT, so a token whose nearest map is a generic map gets 0 or false from them.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.PortMapTree;

import java.util.List;

/** Continuation-aware port-map indentation and element alignment. */
public final class PortMapFormatting {

  private PortMapFormatting() {
  }

  public static void collect(PortMapTree map, String source, LineEdits edits) {
    AssociationListFormatting.align(map.associationList().elements(), source, edits);
  }

  /** Lays the port map out with one association per line. */
  static void reflow(PortMapTree map, String source, List<ParenthesisLayout.Edit> edits) {
    ParenthesisLayout.reflow(map, map.associationList().elements(), source, edits);
  }

  public static int extraIndent(VhdlSyntaxToken token) {
    return MapLayout.extraIndent(token, VhdlTree.Kind.PORT_MAP_ASPECT);
  }

  public static boolean closingParenthesisFollowsHeader(VhdlSyntaxToken token) {
    return MapLayout.closingParenthesisFollowsHeader(token, VhdlTree.Kind.PORT_MAP_ASPECT);
  }
}
