package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.VhdlFormatter;

/** Widths measured over the source text. */
final class Widths {

  private Widths() {
  }

  /**
   * Collapsed width of the source text on the marker's line, from the first token
   * of the tree on that line up to the marker; -1 when no token of the tree before
   * the marker shares its line.
   *
   * @param marker the token the measure stops at
   */
  static int before(String text, VhdlTree unit, VhdlInternalSyntaxToken marker) {
    int first = -1;
    for (var token : unit.allTokens()) {
      if (!(token instanceof VhdlInternalSyntaxToken t) || t.isEOF()) {
        continue;
      }
      // Only tokens before the marker can start the measure.
      if (t.fromIndex() >= marker.fromIndex()) {
        break;
      }
      // The first token on the marker's line is used, so earlier lines of a multi-line tree are
      // not measured.
      if (token.line() == marker.line()) {
        first = t.fromIndex();
        break;
      }
    }
    if (first < 0) {
      return -1;
    }
    // Runs of spaces are collapsed and trailing space before the marker is dropped, so the width
    // does not depend on the original spacing.
    return VhdlFormatter.collapseSpaces(text.substring(first, marker.fromIndex())).stripTrailing().length();
  }
}
