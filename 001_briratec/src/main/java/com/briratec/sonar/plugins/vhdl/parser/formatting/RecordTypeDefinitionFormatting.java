package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ElementDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.RecordTypeDefinitionTree;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Layout of a record type: when each field sits on its own line, the field names are padded to one width so the {@code :} line up.
 * The {@code end record} clause is joined.
 */
public final class RecordTypeDefinitionFormatting {

    private RecordTypeDefinitionFormatting() {
    }

    static void collect(RecordTypeDefinitionTree tree, String source, LineEdits edits) {
      List<Integer> fieldLines = new ArrayList<>();
      int nameWidth = 0;
      for (ElementDeclarationTree field : tree.elementDeclarations()) {
        VhdlInternalSyntaxToken colon = colon(field);
        if (colon == null) {
          continue;
        }
        // Fields whose name width cannot be measured (negative) are left out of both the width and
        // the aligned lines.
        int width = Widths.before(source, field, colon);
        if (width < 0) {
          continue;
        }
        nameWidth = Math.max(nameWidth, width);
        fieldLines.add(colon.line());
      }
      // Alignment applies only when every aligned field has its `:` on a line of its own. Two
      // fields sharing a line cancel alignment for the whole record.
      if (fieldLines.isEmpty() || fieldLines.stream().distinct().count() != fieldLines.size()) {
        return;
      }
      int width = nameWidth;
      Function<String, String> align = line -> align(line, width);
      for (int line : fieldLines) {
        // `putIfAbsent` leaves a line alone if an edit was already registered for it.
        edits.putIfAbsent(line, align);
      }
    }

    /**
     * Joins the tokens from the {@code end} keyword of the record definition onwards.
     */
    static void reflow(RecordTypeDefinitionTree tree, String source, List<ParenthesisLayout.Edit> edits) {
      VhdlInternalSyntaxToken end = endKeyword(tree);
      if (end == null) {
        return;
      }
      JoinedLine.join(JoinedLine.tokensFrom(tree, end.fromIndex()), source, edits);
    }

    /**
     * Aligns the {@code :} between its name and its type on the field name width.
     */
    private static String align(String line, int nameWidth) {
      int colon = Markers.index(line, ":");
      if (colon < 0) {
        return line;
      }
      String name = line.substring(0, colon).stripTrailing();
      // For example, with nameWidth 5 and 3 characters before `:`, two spaces are added.
      // `Math.max` keeps the count at zero for a wider name instead of passing a negative count to
      // `repeat`.
      int namePad = Math.max(0, nameWidth - name.length());
      String rest = line.substring(colon + 1).stripLeading();
      return name + " ".repeat(namePad) + " : " + rest;
    }

    private static VhdlInternalSyntaxToken colon(ElementDeclarationTree field) {
      for (VhdlSyntaxToken token : field.allTokens()) {
        // The first `:` of the field is the one between names and subtype.
        if (token instanceof VhdlInternalSyntaxToken internal && ":".equals(token.text())) {
          return internal;
        }
      }
      return null;
    }

    /**
     * The first {@code end} keyword among the direct children of the record definition, so an {@code end} nested in an element field is
     * not mistaken for it.
     */
    private static VhdlInternalSyntaxToken endKeyword(RecordTypeDefinitionTree tree) {
      // Only a `TreeImpl` exposes its direct children; any other tree gets no `end` join.
      if (!(tree instanceof TreeImpl impl)) {
        return null;
      }
      for (VhdlTree child : impl.getChildren()) {
        if (child instanceof VhdlInternalSyntaxToken token && "end".equalsIgnoreCase(token.text())) {
          return token;
        }
      }
      return null;
    }

}
