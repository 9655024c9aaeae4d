package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the construct rules that join the lines of one header
 * or clause onto one line.
 */
final class JoinedLine {

  private JoinedLine() {
  }

  /**
   * Only a begin whose direct parent is this tree counts, so a begin in a nested construct is
   * ignored. Returns null when there is none.
   */
  static VhdlSyntaxToken beginKeyword(VhdlTree tree) {
    for (VhdlSyntaxToken token : tree.allTokens()) {
      if (token instanceof TreeImpl impl
        && impl.getGrammarRuleKey() == VhdlKeyword.BEGIN
        && token.parent() == tree) {
        return token;
      }
    }
    return null;
  }

  /** Tokens of the tree that start before {@code stop}. */
  static List<VhdlSyntaxToken> tokensUntil(VhdlTree tree, int stop) {
    List<VhdlSyntaxToken> tokens = new ArrayList<>();
    for (VhdlSyntaxToken token : tree.allTokens()) {
      if (!(token instanceof VhdlInternalSyntaxToken internal) || internal.isEOF()) {
        continue;
      }
      // The break assumes allTokens yields tokens in source order.
      if (internal.fromIndex() >= stop) {
        break;
      }
      tokens.add(token);
    }
    return tokens;
  }

  /** Tokens from {@code start} to the end of the tree (e.g. the {@code end ...} line). */
  static List<VhdlSyntaxToken> tokensFrom(VhdlTree tree, int start) {
    List<VhdlSyntaxToken> tokens = new ArrayList<>();
    for (VhdlSyntaxToken token : tree.allTokens()) {
      if (!(token instanceof VhdlInternalSyntaxToken internal) || internal.isEOF()) {
        continue;
      }
      // There is no early exit, so every later token of the tree is included.
      if (internal.fromIndex() >= start) {
        tokens.add(token);
      }
    }
    return tokens;
  }

  /**
   * Replaces the source from the first token's start to the last token's end with the tokens on
   * one line, followed by their comments. An empty list, or end tokens without offsets, produce no
   * edit. An unchanged text produces no edit either.
   */
  static void join(List<VhdlSyntaxToken> tokens, String source, List<ParenthesisLayout.Edit> edits) {
    if (tokens.isEmpty() || !(tokens.get(0) instanceof VhdlInternalSyntaxToken first)
      || !(tokens.get(tokens.size() - 1) instanceof VhdlInternalSyntaxToken last)) {
      return;
    }
    int start = first.fromIndex();
    int end = last.fromIndex() + last.text().length();
    String joined = text(tokens);
    if (endsWithLineComment(joined)) {
      // A trailing line comment swallows the rest of the line, so the next
      // token must move to its own line -- there must be a line break between
      // the comment and the next token.
      int next = end;
      // Skips spaces and tabs after the span. If code follows on the same line, a newline is
      // appended and the replaced range is stretched over those blanks. The next token then starts
      // a fresh line.
      while (next < source.length() && (source.charAt(next) == ' ' || source.charAt(next) == '\t')) {
        next++;
      }
      if (next < source.length() && source.charAt(next) != '\n' && source.charAt(next) != '\r') {
        joined += "\n";
        end = next;
      }
    }
    if (!joined.equals(source.substring(start, end))) {
      edits.add(new ParenthesisLayout.Edit(start, end, joined));
    }
  }

  private static boolean endsWithLineComment(String joined) {
    // Only the last line of the joined text is checked for "--".
    int lastBreak = joined.lastIndexOf('\n');
    String lastLine = lastBreak < 0 ? joined : joined.substring(lastBreak + 1);
    return lastLine.contains("--");
  }

  /** Tokens joined with single spaces, followed by their comments. */
  static String text(List<VhdlSyntaxToken> tokens) {
    Pieces pieces = pieces(tokens);
    return pieces.code + pieces.comments;
  }

  /**
   * Tokens are separated by single spaces, except that ";" attaches directly: "library", "ieee",
   * ";" gives "library ieee;". Comments of the first token are not collected.
   */
  static Pieces pieces(List<VhdlSyntaxToken> tokens) {
    if (tokens.isEmpty()) {
      return new Pieces("", "");
    }
    StringBuilder code = new StringBuilder(tokens.get(0).text());
    StringBuilder comments = new StringBuilder();
    for (int i = 1; i < tokens.size(); i++) {
      appendTrivia(comments, tokens.get(i - 1), tokens.get(i));
      if (";".equals(tokens.get(i).text())) {
        code.append(';');
      } else {
        code.append(' ').append(tokens.get(i).text());
      }
    }
    return new Pieces(code.toString(), comments.toString());
  }

  record Pieces(String code, String comments) {
  }

  /** Appends a token's comments; a comment after a line comment starts a new line. */
  static void appendTrivia(StringBuilder comments, VhdlSyntaxToken token) {
    collectTrivia(comments, null, token);
  }

  private static void appendTrivia(StringBuilder comments, VhdlSyntaxToken previous, VhdlSyntaxToken token) {
    collectTrivia(comments, previous, token);
  }

  private static void collectTrivia(StringBuilder comments, VhdlSyntaxToken previous, VhdlSyntaxToken token) {
    // Once a line comment has been appended, later comments start their own line (the "--" would swallow them).
    boolean trailed = comments.indexOf("\n--") >= 0 || comments.toString().contains(" --");
    for (SyntaxTrivia trivia : token.trivias()) {
      String raw = trivia.text().strip();
      if (raw.isEmpty()) {
        continue;
      }
      // A comment on a line of its own, on neither the previous token's line nor this token's
      // line, starts a new line. With no previous token this is always false.
      boolean ownLine = previous != null && trivia.line() != token.line() && trivia.line() != previous.line();
      if (!trailed && !ownLine) {
        comments.append(' ').append(raw);
        trailed = raw.startsWith("--");
      } else {
        comments.append('\n').append(raw);
        trailed = true;
      }
    }
  }
}
