package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Formatting for {@code subtype} declarations: joins a declaration's lines, and
 * aligns the {@code is} keywords of a run of declarations, with the resolution
 * functions, types and ranges in columns of their own.
 */
public final class SubtypeDeclarationFormatting {

  private SubtypeDeclarationFormatting() {
  }

  /** Joins the tokens of the declaration, from its first token on, through {@link JoinedLine}. */
  static void reflow(SubtypeDeclarationTree declaration, String text, List<ParenthesisLayout.Edit> edits) {
    // A first token that is not an internal token has no source offset to join from, so the
    // declaration is left as it is.
    if (declaration.firstToken() instanceof VhdlInternalSyntaxToken first) {
      JoinedLine.join(JoinedLine.tokensFrom(declaration, first.fromIndex()), text, edits);
    }
  }

  /**
   * The line of the {@code is} keyword of the declaration when it shares its
   * line with the {@code subtype} keyword, {@code null} otherwise.
   */
  static Integer alignedLine(SubtypeDeclarationTree declaration) {
    var is = keyword(declaration);
    // Without an is keyword, or a subtype keyword that carries a line, there is no is column to
    // line up.
    if (is == null || !(declaration.subtypeKeyword() instanceof VhdlInternalSyntaxToken subtype)) {
      return null;
    }
    if (subtype.line() != is.line()) {
      return null;
    }
    return is.line();
  }

  /**
   * Aligns a run of {@code subtype} declarations: the {@code is} keywords in one
   * column, then the resolution functions, the types and the ranges each in a
   * column of their own, and the trailing comments after the widest code.
   * Nothing is done when the run holds anything else, when two declarations
   * share a line, or when fewer than two declarations are found.
   */
  static void align(List<VhdlTree> declarations, String source, LineEdits edits) {
    var lines = new ArrayList<Measured>();
    int column = 0;
    for (VhdlTree child : declarations) {
      // A single child that is not a subtype declaration drops the whole run, so no line of it is
      // edited.
      if (!(child instanceof SubtypeDeclarationTree declaration)) {
        return;
      }
      var is = keyword(declaration);
      if (is == null) {
        // Declarations without an is keyword are skipped; they do not end the run.
        continue;
      }
      // The column is measured on the collapsed line, the same text apply re-renders, so the
      // widths match the output.
      var line = TrailingComments.collapsedLine(source, is.line(), declaration);
      int at = Markers.keywordAt(line, is.text(), 0);
      if (at < 0) {
        continue;
      }
      // Two declarations on one line would map to one line edit, so the whole run is left
      // untouched.
      for (var seen : lines) {
        if (seen.line == is.line()) {
          return;
        }
      }
      // The widest name part sets the column: names of 8 and 12 characters give 12, so every is
      // starts at offset 13, after one space.
      column = Math.max(column, line.substring(0, at).stripTrailing().length());
      lines.add(new Measured(declaration, is.line()));
    }
    if (lines.size() < 2) {
      return;
    }
    // These are effectively final copies, because the lambda below captures them.
    int at = column;
    int functions = 0;
    int types = 0;
    for (var measured : lines) {
      var line = TrailingComments.collapsedLine(source, measured.line, measured.tree);
      var parts = split(line);
      // A line whose is cannot be split adds nothing to the function and type widths.
      if (parts == null) {
        continue;
      }
      functions = Math.max(functions, parts.function.length());
      types = Math.max(types, parts.type.length());
    }
    int fn = functions;
    int ty = types;
    int code = 0;
    // Comments go after the widest re-rendered code, not the widest source line, since alignment
    // changes the widths.
    for (var measured : lines) {
      var line = TrailingComments.collapsedLine(source, measured.line, measured.tree);
      code = Math.max(code, TrailingComments.codeWidth(apply(line, at, fn, ty)));
    }
    int width = code;
    Function<String, String> align = current -> TrailingComments.pad(apply(current, at, fn, ty), width);
    for (var measured : lines) {
      edits.putIfAbsent(measured.line, align);
    }
  }

  /** Re-renders one declaration with the given subtype name and {@code is} columns. */
  private static String apply(String line, int nameWidth, int functionWidth, int typeWidth) {
    int at = Markers.keywordAt(line, "is", 0);
    if (at < 0) {
      return line;
    }
    var parts = split(line);
    if (parts == null) {
      return line;
    }
    var out = new StringBuilder(parts.name);
    out.append(" ".repeat(Math.max(0, nameWidth - parts.name.length())));
    out.append(' ').append(parts.is);
    // A declaration that ends right after is gets no space after the keyword.
    if (parts.function.isEmpty() && parts.type.isEmpty() && parts.rest.isEmpty()) {
      return finish(out, parts);
    }
    out.append(' ');
    // The function column is kept only when some declaration in the run has a resolution function,
    // so unresolved runs get no blank column.
    if (functionWidth > 0) {
      out.append(parts.function);
      out.append(" ".repeat(Math.max(0, functionWidth - parts.function.length())));
      out.append(' ');
    }
    out.append(parts.type);
    // Types are padded only when a range follows, so no spaces are left before the semicolon.
    if (!parts.rest.isEmpty()) {
      out.append(" ".repeat(Math.max(0, typeWidth - parts.type.length())));
      out.append(' ').append(parts.rest);
    }
    return finish(out, parts);
  }

  private static String finish(StringBuilder out, Parts parts) {
    if (parts.semicolon) {
      out.append(';');
    }
    if (!parts.trailing.isEmpty()) {
      out.append(' ').append(parts.trailing);
    }
    return out.toString();
  }

  /** Splits one collapsed declaration into its words and the optional trailing comment. */
  private static Parts split(String line) {
    int at = Markers.keywordAt(line, "is", 0);
    if (at < 0) {
      return null;
    }
    String trailing = "";
    // The offset at + 2 skips the two letters of is.
    String rest = line.substring(at + 2);
    int comment = TrailingComments.commentAt(rest);
    // The comment is cut off first, so a semicolon followed by a comment is still found at the end
    // of the code.
    if (comment >= 0) {
      trailing = rest.substring(comment);
      rest = rest.substring(0, comment).stripTrailing();
    }
    boolean semicolon = rest.endsWith(";");
    if (semicolon) {
      rest = rest.substring(0, rest.length() - 1).stripTrailing();
    }
    var body = rest.stripLeading();
    String function = "";
    // A leading parenthesised group is taken as the resolution function; when it does not close,
    // it stays part of the type.
    if (body.startsWith("(")) {
      int close = closingParen(body);
      if (close >= 0) {
        function = body.substring(0, close + 1);
        body = body.substring(close + 1).stripLeading();
      }
    }
    String type = body;
    String after = "";
    // For "integer range 0 to 7" the type is "integer" and the rest is "range 0 to 7".
    int range = rangeStart(body);
    if (range >= 0) {
      type = body.substring(0, range).stripTrailing();
      after = body.substring(range).stripLeading();
    }
    return new Parts(line.substring(0, at).stripTrailing(), line.substring(at, at + 2), function, type, after,
      semicolon, trailing);
  }

  /** The index of the parenthesis closing the one opening the given text. */
  private static int closingParen(String text) {
    int depth = 0;
    int i = 0;
    while (i < text.length()) {
      if (text.charAt(i) == ' ') {
        i++;
        continue;
      }
      int end = Markers.tokenEnd(text, i);
      var word = text.substring(i, end);
      if ("(".equals(word)) {
        depth++;
      } else if (")".equals(word)) {
        // This returns the index of the closing parenthesis itself: for "(a (b)) c" it is 6. An
        // unbalanced group gives -1.
        if (--depth == 0) {
          return end - 1;
        }
      }
      i = end;
    }
    return -1;
  }

  /** The index where an unenclosed {@code range} keyword starts, outside any parenthesis. */
  private static int rangeStart(String body) {
    int depth = 0;
    String previous = "";
    int i = 0;
    while (i < body.length()) {
      if (body.charAt(i) == ' ') {
        i++;
        continue;
      }
      int end = Markers.tokenEnd(body, i);
      var word = body.substring(i, end);
      if ("(".equals(word)) {
        depth++;
      } else if (")".equals(word) && depth > 0) {
        depth--;
      } else if (depth == 0 && !"'".equals(previous) && word.equalsIgnoreCase("range")) {
        return i;
      }
      previous = word;
      i = end;
    }
    return -1;
  }

  /** The {@code is} keyword of the declaration, among its tokens. */
  private static VhdlInternalSyntaxToken keyword(SubtypeDeclarationTree declaration) {
    for (var token : declaration.allTokens()) {
      if (token instanceof VhdlInternalSyntaxToken internal && !internal.isEOF()
        && internal.getGrammarRuleKey() == VhdlKeyword.IS) {
        return internal;
      }
    }
    return null;
  }

  /** A {@code subtype} declaration and the line of its {@code is} keyword. */
  private record Measured(VhdlTree tree, int line) {
  }

  /**
   * The words of one collapsed declaration: the resolution function is empty for an
   * unresolved subtype, the range part empty when there is none.
   */
  private record Parts(String name, String is, String function, String type, String rest, boolean semicolon,
    String trailing) {
  }
}
