package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.AttributeSpecificationTree;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Reflows an attribute specification written over several lines onto one line, and
 * aligns consecutive one-line specifications' {@code of}, colons and {@code is}
 * keywords to common columns, so they read as a table.
 */
public final class AttributeSpecificationFormatting {

  private AttributeSpecificationFormatting() {
  }

  /**
   * The line of an attribute specification whose {@code of} and {@code is} share one
   * line, i.e. one that can take part in aligning; a statement spread over several lines
   * is joined instead by {@link #reflow}.
   */
  static Integer alignedLine(AttributeSpecificationTree tree) {
    var of = keyword(tree, VhdlKeyword.OF);
    var is = keyword(tree, VhdlKeyword.IS);
    // This returns null when `of` or `is` is missing or they sit on different lines.
    return of != null && is != null && of.line() == is.line() ? of.line() : null;
  }

  /**
   * Queue a join of an attribute specification's own lines through {@link JoinedLine}.
   */
  static void reflow(
    AttributeSpecificationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    if (!(tree.firstToken() instanceof VhdlInternalSyntaxToken first)) {
      return;
    }
    JoinedLine.join(JoinedLine.tokensFrom(tree, first.fromIndex()), source, edits);
  }

  /**
   * Align {@code of} to one column, and pad the entity names and the class to common
   * widths so the colons and {@code is} line up across a run of one-line attribute
   * specifications (a colon-less {@code attribute a of z is v;} is padded to line up
   * under the others' names). The edits are keyed by line.
   */
  static void align(List<VhdlTree> specifications, String source, LineEdits edits) {
    List<Measured> aligned = new ArrayList<>();
    int ofColumn = 0;
    int namesWidth = 0;
    int classWidth = 0;
    for (VhdlTree declaration : specifications) {
      if (!(declaration instanceof AttributeSpecificationTree spec)) {
        // Anything other than an attribute specification leaves the list as written.
        return;
      }
      Columns columns = columns(spec, source);
      if (columns == null) {
        // A specification spread over several lines is skipped without ending the alignment.
        continue;
      }
      for (Measured seen : aligned) {
        if (seen.line() == columns.line()) {
          // Two attribute specifications on one line are ambiguous: pads are keyed by
          // line, so leave the list as written.
          return;
        }
      }
      // The `of` column is the widest trimmed text before `of`.
      ofColumn = Math.max(ofColumn, columns.name());
      namesWidth = Math.max(namesWidth, columns.names());
      classWidth = Math.max(classWidth, columns.klass());
      aligned.add(new Measured(spec, columns.line()));
    }
    // Fewer than two one-line specifications leave nothing to align.
    if (aligned.size() < 2) {
      return;
    }
    int at = ofColumn;
    int names = namesWidth;
    int klass = classWidth;
    // Align the trailing comments after the padded code.
    int commentColumn = 0;
    for (Measured item : aligned) {
      String line = TrailingComments.collapsedLine(source, item.line(), item.tree());
      commentColumn = Math.max(
        commentColumn,
        TrailingComments.codeWidth(
          apply(line, at, names, klass)));
    }
    int comment = commentColumn;
    Function<String, String> rewrite =
      line -> TrailingComments.pad(apply(line, at, names, klass), comment);
    for (Measured item : aligned) {
      // An edit already queued for a line is kept over this alignment.
      edits.putIfAbsent(item.line(), rewrite);
    }
  }

  /** The `of` column and the names/class widths, when `of` and `is` share the line. */
  private static Columns columns(AttributeSpecificationTree spec, String source) {
    var of = keyword(spec, VhdlKeyword.OF);
    var is = keyword(spec, VhdlKeyword.IS);
    if (of == null || is == null || of.line() != is.line()) {
      return null;
    }
    String line = TrailingComments.collapsedLine(source, of.line(), spec);
    int ofAt = Markers.keywordAt(line, of.text(), 0);
    // `is` is searched for only after `of`, and only when `of` was found.
    int isAt = ofAt < 0 ? -1 : Markers.keywordAt(line, is.text(), ofAt + of.text().length());
    if (ofAt < 0 || isAt < 0) {
      return null;
    }
    int afterOf = ofAt + of.text().length();
    String between = line.substring(afterOf, isAt);
    int colon = Markers.index(between, ":");
    // Without a colon, the whole text between `of` and `is` counts as names and the class width is
    // 0.
    return new Columns(
      of.line(),
      line.substring(0, ofAt).stripTrailing().length(),
      colon < 0 ? between.strip().length() : between.substring(0, colon).strip().length(),
      colon < 0 ? 0 : between.substring(colon + 1).strip().length());
  }

  /**
   * {@code name   of  names   :  class   is value} padded to the given `of` column and
   * names and class widths. A lone name pads to the names width even with no colon, so
   * its {@code is} lines up under the list.
   */
  private static String apply(String line, int ofColumn, int namesWidth, int classWidth) {
    int ofAt = Markers.keywordAt(line, "of", 0);
    if (ofAt < 0) {
      return line;
    }
    int isAt = Markers.keywordAt(line, "is", ofAt + 2);
    if (isAt < 0) {
      return line;
    }
    String name = line.substring(0, ofAt).stripTrailing();
    // The original text of `of` and `is` is copied rather than rewritten.
    String ofWord = line.substring(ofAt, ofAt + 2);
    String between = line.substring(ofAt + 2, isAt);
    String isWord = line.substring(isAt, isAt + 2);
    String rest = line.substring(isAt + 2).stripLeading();
    int colon = Markers.index(between, ":");
    String names = colon < 0 ? between.strip() : between.substring(0, colon).strip();
    String klass = colon < 0 ? "" : between.substring(colon + 1).strip();
    StringBuilder out = new StringBuilder(name);
    // Example: with ofColumn 8, "keep" plus 4 spaces plus " of" puts `of` at column 9.
    out.append(" ".repeat(Math.max(0, ofColumn - name.length()))).append(' ').append(ofWord);
    out.append(' ').append(names).append(" ".repeat(Math.max(0, namesWidth - names.length())));
    if (colon >= 0) {
      out.append(" : ").append(klass).append(" ".repeat(Math.max(0, classWidth - klass.length())));
    }
    out.append(' ').append(isWord);
    // An empty remainder adds no trailing space after `is`.
    if (!rest.isEmpty()) {
      out.append(' ').append(rest);
    }
    return out.toString();
  }

  private static VhdlInternalSyntaxToken keyword(
    AttributeSpecificationTree tree, VhdlKeyword key) {
    for (VhdlSyntaxToken token : tree.allTokens()) {
      // This finds the first non-EOF token whose grammar rule is the keyword.
      if (token instanceof VhdlInternalSyntaxToken internal
        && !internal.isEOF()
        && internal.getGrammarRuleKey() == key) {
        return internal;
      }
    }
    return null;
  }

  private record Columns(int line, int name, int names, int klass) {
  }

  private record Measured(VhdlTree tree, int line) {
  }
}
