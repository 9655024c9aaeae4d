package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.AssociationElementTree;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Aligns the `=>` of named association elements (e.g. a port map or a record aggregate)
 * to a common column, so the connections line up. Elements without a formal part or a
 * resolvable `=>` are skipped.
 */
final class AssociationListFormatting {

  private AssociationListFormatting() {

  }

  /**
   * Pad each named element so its `=>` sits one space after the widest name in the
   * list. The padding is recorded per line as a rewrite of that line.
   */
  static void align(List<AssociationElementTree> elements, String source, LineEdits edits) {
    List<Integer> lines = new ArrayList<>();
    List<AssociationElementTree> aligned = new ArrayList<>();
    int maxName = 0;
    for (AssociationElementTree element : elements) {
      // Positional elements have no formal part and keep their layout.
      if (element.formalPart() == null) {
        continue;
      }
      var arrow = arrowOf(element);
      // The arrow is the element's first `=>` token. A non-internal token has no line to key an
      // edit on.
      if (!(arrow instanceof VhdlInternalSyntaxToken arrowToken)) {
        continue;
      }
      int nameWidth = Widths.before(source, element, arrowToken);
      // A negative width means the name could not be measured, so the element is left out.
      if (nameWidth < 0) {
        continue;
      }
      maxName = Math.max(maxName, nameWidth);
      // The lists `lines` and `aligned` stay parallel and are read by the same index below.
      lines.add(arrow.line());
      aligned.add(element);
    }
    if (lines.stream().distinct().count() != lines.size()) {
      // More than one alignable element on a line (e.g. `A => B), (C => D)`): padding is
      // keyed by line, so the two names would both claim one pad. Leave the list as written.
      return;
    }
    int nameWidth = maxName;
    // Align the trailing comments after the padded `=>`.
    int commentColumn = 0;
    for (int index = 0; index < lines.size(); index++) {
      String line = TrailingComments.collapsedLine(source, lines.get(index), aligned.get(index));
      commentColumn = Math.max(commentColumn, TrailingComments.codeWidth(apply(line, nameWidth)));
    }
    int at = commentColumn;
    Function<String, String> rewrite =
      line -> TrailingComments.pad(apply(line, nameWidth), at);
    for (Integer line : lines) {
      // putIfAbsent lets an edit already queued for a line win over this alignment.
      edits.putIfAbsent(line, rewrite);
    }
  }

  /** Rewrite `name   => value` on one line so the `=>` lands after `nameWidth` + 1 spaces. */
  private static String apply(String line, int nameWidth) {
    int arrow = Markers.index(line, "=>");
    if (arrow < 0) {
      return line;
    }
    String name = line.substring(0, arrow).stripTrailing();
    int namePad = Math.max(0, nameWidth - name.length());
    String rest = line.substring(arrow + 2).stripLeading();
    // Example: with nameWidth 6, "clk => c" becomes "clk" plus 3 spaces plus " => c", putting `=>`
    // at column 7.
    return name + " ".repeat(namePad) + " => " + rest;
  }

  private static VhdlSyntaxToken arrowOf(AssociationElementTree element) {
    for (var token : element.allTokens()) {
      if ("=>".equals(token.text())) {
        return token;
      }
    }
    return null;
  }

}
