package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceListTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlFormatter;

import java.util.List;

/**
 * Layout rules for a {@code SubprogramSpecificationFunctionTree}: parameter alignment inside the
 * parenthesized list and the reflowed form of the specification.
 */
public final class FunctionSpecificationFormatting {
  private FunctionSpecificationFormatting() {
  }

  /** Aligns the function's parameter list. */
  static void collect(SubprogramSpecificationFunctionTree tree, String source, LineEdits edits) {
    // A function without a parameter list has nothing to align.
    if (tree.parameters() != null) {
      InterfaceListFormatting.align(tree.parameters().interfaces(), source, edits, true);
    }
  }

  /**
   * Rewrites a function specification with collapsed whitespace. When its parameters do not all
   * share the designator's line, each parameter goes on a line of its own; otherwise the tokens are
   * joined. A following {@code ;} is pulled onto the last line unless that line ends in a comment, in
   * which case any code following on the same source line is moved to a new line.
   */
  static void reflow(SubprogramSpecificationFunctionTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    if (!(tree.firstToken() instanceof VhdlInternalSyntaxToken first)
      || !(tree.lastToken() instanceof VhdlInternalSyntaxToken last)) {
      return;
    }
    VhdlInternalSyntaxToken open = parenthesis(tree, true);
    VhdlInternalSyntaxToken close = parenthesis(tree, false);
    int start = first.fromIndex();
    int end = last.fromIndex() + last.text().length();
    // Joining is used when there is no parenthesis pair or every parameter already sits on the
    // designator's line. Line breaks that remain in the joined text are kept.
    String joined = open == null || close == null || sharesHeaderLine(tree)
      ? collapseLines(JoinedLine.text(JoinedLine.tokensFrom(tree, start)))
      : expanded(tree, source, open, close);
    // The `;` is not part of the tree. It is searched for in the source after whitespace only.
    int semicolon = semicolonAfter(source, end);
    // Appending `;` after a `--` comment would put it inside the comment, so it is left in place.
    if (semicolon >= 0 && !endsWithLineComment(joined)) {
      joined = joined + ";";
      end = semicolon + 1;
    } else if (endsWithLineComment(joined)) {
      // Only spaces and tabs are skipped, so a line break right after the specification leaves the
      // source alone.
      int next = skipSpaces(source, end);
      if (next < source.length() && source.charAt(next) != '\n' && source.charAt(next) != '\r') {
        joined = joined + "\n";
        // The edit also swallows the spaces before the following code, which now starts on a new
        // line.
        end = next;
      }
    }
    if (!joined.equals(source.substring(start, end))) {
      edits.add(new ParenthesisLayout.Edit(start, end, joined));
    }
  }

  /**
   * Expands a specification with one parameter per line:
   *
   * <pre>
   * function f (
   * a : natural;
   * b : natural
   * ) return natural
   * </pre>
   *
   * Comments of the header are kept, and a trailing comment on the opening parenthesis stays on
   * that line.
   */
  private static String expanded(SubprogramSpecificationFunctionTree tree, String source,
    VhdlInternalSyntaxToken open, VhdlInternalSyntaxToken close) {
    JoinedLine.Pieces header = JoinedLine.pieces(JoinedLine.tokensUntil(tree, open.fromIndex()));
    StringBuilder comments = new StringBuilder(header.comments());
    JoinedLine.appendTrivia(comments, open);
    StringBuilder text = new StringBuilder(header.code());
    text.append('(').append(comments);
    // The returned offset is where the first parameter's region begins, past any comment kept on
    // the `(` line.
    int bodyFrom = ParenthesisLayout.keepTrailingComment(text, source, open.fromIndex() + open.text().length(),
      close.fromIndex());
    text.append('\n');
    appendParameters(text, tree, source, bodyFrom, close);
    text.append(") ");
    // Starting just past `)` picks up `return` and its type mark.
    int returnAt = close.fromIndex() + close.text().length();
    text.append(JoinedLine.text(JoinedLine.tokensFrom(tree, returnAt)));
    return collapseLines(text.toString());
  }

  /** Whether every parameter starts on the designator's line, or there are no parameters. */
  private static boolean sharesHeaderLine(SubprogramSpecificationFunctionTree tree) {
    InterfaceListTree parameters = tree.parameters();
    if (parameters == null || parameters.interfaces().isEmpty()) {
      return true;
    }
    int line = tree.designator().line();
    for (InterfaceDeclarationTree parameter : parameters.interfaces()) {
      VhdlSyntaxToken token = parameter.firstToken();
      // A parameter without a first token counts as not sharing the line, which forces the
      // expanded form.
      if (token == null || token.line() != line) {
        return false;
      }
    }
    return true;
  }

  /** Writes each parameter's source region, joined with its trailing comments, on a line of its own. */
  private static void appendParameters(StringBuilder text, SubprogramSpecificationFunctionTree tree,
    String source, int from, VhdlInternalSyntaxToken close) {
    List<InterfaceDeclarationTree> parameters = tree.parameters().interfaces();
    for (int i = 0; i < parameters.size(); i++) {
      // Each region runs to the next parameter's first token, or to `)` for the last one.
      // Separators and comments between parameters therefore stay with the preceding parameter.
      int to = i + 1 < parameters.size() ? tokenStart(parameters.get(i + 1)) : close.fromIndex();
      if (i > 0) {
        // Later regions start at the parameter's own first token.
        from = tokenStart(parameters.get(i));
      }
      // A region whose end lies before its start is skipped.
      if (to < from) {
        continue;
      }
      String entry = ParenthesisLayout.joinKeepingTrailingComments(source.substring(from, to));
      if (!entry.isEmpty()) {
        text.append(entry).append('\n');
      }
    }
  }

  private static int tokenStart(InterfaceDeclarationTree parameter) {
    return parameter.firstToken() instanceof VhdlInternalSyntaxToken token && !token.isEOF() ? token.fromIndex() : -1;
  }

  /** The opening or closing parenthesis of the parameter list, or {@code null} when the list is absent. */
  private static VhdlInternalSyntaxToken parenthesis(SubprogramSpecificationFunctionTree tree, boolean open) {
    for (VhdlSyntaxToken token : tree.allTokens()) {
      // Only tokens whose parent is the specification itself count, so parentheses nested in
      // parameter subtrees are ignored.
      if (token.parent() == tree && token instanceof VhdlInternalSyntaxToken internal) {
        if (open && "(".equals(token.text())) {
          return internal;
        }
        if (!open && ")".equals(token.text())) {
          return internal;
        }
      }
    }
    return null;
  }

  /** Collapses whitespace on each line, keeping the lines themselves. */
  private static String collapseLines(String text) {
    // The limit -1 keeps trailing empty strings, so a final line break survives.
    String[] lines = text.split("\n", -1);
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < lines.length; i++) {
      if (i > 0) {
        out.append('\n');
      }
      out.append(VhdlFormatter.collapseSpaces(lines[i]).strip());
    }
    return out.toString();
  }

  /** Whether the final line of {@code joined} carries a {@code --} comment. */
  private static boolean endsWithLineComment(String joined) {
    int lastBreak = joined.lastIndexOf('\n');
    String lastLine = lastBreak < 0 ? joined : joined.substring(lastBreak + 1);
    // Any `--` on the last line counts, wherever it appears.
    return lastLine.contains("--");
  }

  /**
   * The index of the {@code ;} following {@code end} after whitespace only, or {@code -1} when
   * anything else follows.
   */
  private static int semicolonAfter(String source, int end) {
    int next = end;
    // Whitespace here includes line breaks, so a `;` on a later line is still pulled up.
    while (next < source.length() && Character.isWhitespace(source.charAt(next))) {
      next++;
    }
    return next < source.length() && source.charAt(next) == ';' ? next : -1;
  }

  /** The first index at or after {@code from} that is neither a space nor a tab. */
  private static int skipSpaces(String source, int from) {
    int next = from;
    while (next < source.length() && (source.charAt(next) == ' ' || source.charAt(next) == '\t')) {
      next++;
    }
    return next;
  }
}
