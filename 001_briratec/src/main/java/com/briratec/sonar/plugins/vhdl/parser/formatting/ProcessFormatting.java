package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.NameTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SensitivityListTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of a process statement: the sensitivity list is written inline when every entry already sits on the {@code process} line,
 * otherwise each sensitivity entry sits on its own line; {@code is} follows the closing {@code )}. The {@code end process} clause is joined.
 */
public final class ProcessFormatting {

    private ProcessFormatting() {
    }

    /**
     * The header and the `end process` clause are rewritten as two separate edits.
     */
    static void reflow(ProcessStatementTree tree, String source, List<ParenthesisLayout.Edit> edits) {
      reflowHeader(tree, source, edits);
      JoinedLine.join(JoinedLine.tokensFrom(tree, tree.endKeyword().fromIndex()), source, edits);
    }

    /**
     * Rewrites the header from its first token up to {@code is}, the sensitivity list inline or one entry per line.
     */
    private static void reflowHeader(ProcessStatementTree tree, String source, List<ParenthesisLayout.Edit> edits) {
      // Starts at the statement's first token, which may precede `process` (e.g. a label), so that
      // text is rewritten too.
      if (!(tree.firstToken() instanceof VhdlInternalSyntaxToken first)) {
        return;
      }
      VhdlInternalSyntaxToken process = tree.beginStatementKeyword();
      VhdlInternalSyntaxToken openParen = parenthesis(tree, true);
      VhdlInternalSyntaxToken closeParen = parenthesis(tree, false);
      VhdlInternalSyntaxToken attach = tail(tree, closeParen, process);
      int start = first.fromIndex();
      int end = attach.fromIndex() + attach.text().length();
      JoinedLine.Pieces header = JoinedLine.pieces(preamble(tree, start, process.fromIndex()));
      StringBuilder joined = new StringBuilder(header.code());
      StringBuilder comments = new StringBuilder(header.comments());
      // Comments attached to `(` and `is` are moved to the end of the header, after `is`.
      if (openParen != null) {
        JoinedLine.appendTrivia(comments, openParen);
      }
      if (tree.isKeyword() != null) {
        JoinedLine.appendTrivia(comments, tree.isKeyword());
      }
      if (openParen != null && closeParen != null) {
        if (sharesHeaderLine(tree, process)) {
          joined.append('(');
          String body = ParenthesisLayout.oneLine(interior(source, openParen, closeParen));
          joined.append(body);
          // A trailing `--` comment would swallow the `)`, so the line is broken before it.
          if (ParenthesisLayout.endsWithLineComment(body)) {
            joined.append('\n');
          }
          joined.append(')');
        } else {
          joined.append('(');
          int from = ParenthesisLayout.keepTrailingComment(joined, source, openParen.fromIndex() + openParen.text().length(), closeParen.fromIndex());
          joined.append('\n');
          appendEntries(joined, tree, source, from, closeParen);
          joined.append(')');
        }
      }
      // `is` always follows the `)` (or `process`) on the same line, after one space.
      if (tree.isKeyword() != null) {
        joined.append(' ').append(tree.isKeyword().text());
      }
      joined.append(comments);
      String result = collapseLines(joined.toString());
      if (!result.equals(source.substring(start, end))) {
        edits.add(new ParenthesisLayout.Edit(start, end, result));
      }
    }

    /**
     * The tokens from {@code start} through the {@code process} keyword, in source order.
     */
    private static List<VhdlSyntaxToken> preamble(ProcessStatementTree tree, int start, int processAt) {
      List<VhdlSyntaxToken> out = new ArrayList<>();
      for (VhdlSyntaxToken token : tree.allTokens()) {
        // Relies on `allTokens` being in source order: tokens before `start` are skipped, and the
        // walk stops at the first token past `process`.
        if (!(token instanceof VhdlInternalSyntaxToken internal) || internal.isEOF() || internal.fromIndex() < start) {
          continue;
        }
        if (internal.fromIndex() > processAt) {
          break;
        }
        out.add(token);
      }
      return out;
    }

    /**
     * True when every sensitivity entry already sits on the {@code process} line, so the entries are joined inline; otherwise they are
     * rewritten one per line.
     */
    private static boolean sharesHeaderLine(ProcessStatementTree tree, VhdlInternalSyntaxToken process) {
      // For `process (all)`, only the line of the `all` keyword decides the layout.
      if (tree.hasAllAsSensitivity()) {
        VhdlSyntaxToken all = allToken(tree);
        return all != null && all.line() == process.line();
      }
      SensitivityListTree list = tree.sensitivity();
      if (list == null) {
        return true;
      }
      for (NameTree name : list.nameList()) {
        VhdlSyntaxToken first = name.firstToken();
        if (first == null || first.line() != process.line()) {
          return false;
        }
      }
      return true;
    }

    /** The {@code all} keyword owned by the process statement itself, not one nested in another node. */
    private static VhdlSyntaxToken allToken(ProcessStatementTree tree) {
      for (VhdlSyntaxToken token : tree.allTokens()) {
        // Requiring `parent() == tree` keeps an `all` owned by a nested node from being taken as
        // the sensitivity keyword.
        if ("all".equalsIgnoreCase(token.text()) && token.parent() == tree) {
          return token;
        }
      }
      return null;
    }

    /**
     * Emits one sensitivity entry per line, or the whole list as one entry for {@code all}, keeping trailing comments.
     */
    private static void appendEntries(StringBuilder text, ProcessStatementTree tree, String source, int from, VhdlInternalSyntaxToken close) {
      // With `all`, or no name list, the whole interior of the parentheses is written as one
      // entry.
      if (tree.hasAllAsSensitivity() || tree.sensitivity() == null) {
        appendEntry(text, ParenthesisLayout.joinKeepingTrailingComments(source.substring(from, close.fromIndex())));
        return;
      }
      var names = tree.sensitivity().nameList();
      for (int i = 0; i < names.size(); i++) {
        int end = close.fromIndex();
        for (int j = names.size() - 1; j > i; j--) {
          int next = tokenStart(names.get(j));
          if (next >= 0) {
            end = next;
          }
        }
        if (i > 0) {
          from = tokenStart(names.get(i));
        }
        // An entry with no usable token gives -1 and is skipped; its text stays with the entry before it.
        if (from >= 0 && end >= from) {
          appendEntry(text, ParenthesisLayout.joinKeepingTrailingComments(source.substring(from, end)));
        }
      }
    }

    private static void appendEntry(StringBuilder text, String entry) {
      if (!entry.isEmpty()) {
        text.append(entry).append('\n');
      }
    }

    private static String interior(String source, VhdlInternalSyntaxToken openParen, VhdlInternalSyntaxToken closeParen) {
      return source.substring(openParen.fromIndex() + openParen.text().length(), closeParen.fromIndex());
    }

    private static int tokenStart(VhdlTree tree) {
      return tree.firstToken() instanceof VhdlInternalSyntaxToken token && !token.isEOF() ? token.fromIndex() : -1;
    }

    /**
     * The last token of the rewritten header: the {@code is} keyword, else the closing {@code )}, else {@code process}.
     */
    private static VhdlInternalSyntaxToken tail(ProcessStatementTree tree, VhdlInternalSyntaxToken closeParen, VhdlInternalSyntaxToken process) {
      if (tree.isKeyword() != null) {
        return tree.isKeyword();
      }
      return closeParen != null ? closeParen : process;
    }

    private static VhdlInternalSyntaxToken parenthesis(ProcessStatementTree tree, boolean open) {
      // The `(` is found relative to the closing `)`: the first `(` after `process` and before it.
      // Parentheses inside names such as `a(0)` come later, so they are never picked.
      VhdlInternalSyntaxToken close = closeParenthesis(tree);
      if (close == null) {
        return null;
      }
      if (!open) {
        return close;
      }
      int processAt = tree.beginStatementKeyword().fromIndex();
      for (VhdlSyntaxToken token : tree.allTokens()) {
        if (token instanceof VhdlInternalSyntaxToken internal && !internal.isEOF() && internal.fromIndex() > processAt && internal.fromIndex() < close.fromIndex() && "(".equals(token.text())) {
          return internal;
        }
      }
      return null;
    }

    /**
     * The closing parenthesis of the sensitivity list: the first {@code )} after the last sensitivity token and before the {@code is}, else {@code begin}.
     */
    private static VhdlInternalSyntaxToken closeParenthesis(ProcessStatementTree tree) {
      int after = sensitivityEnd(tree);
      if (after < 0) {
        return null;
      }
      // The search stops at `is`, or at `begin` when there is no `is`, so a `)` in the declarative
      // part or body is never taken.
      int limit = (tree.isKeyword() != null) ? tree.isKeyword().fromIndex() : tree.beginKeyword().fromIndex();
      for (VhdlSyntaxToken token : tree.allTokens()) {
        // `after` is the start of the last sensitivity token, and the match must be strictly past
        // it. For `(a, b(0))` the last token is the `)` of `b(0)`, so the next `)`, the list's
        // own, is returned.
        if (token instanceof VhdlInternalSyntaxToken internal && !internal.isEOF() && internal.fromIndex() > after && internal.fromIndex() < limit && ")".equals(token.text())) {
          return internal;
        }
      }
      return null;
    }

    private static int sensitivityEnd(ProcessStatementTree tree) {
      if (tree.hasAllAsSensitivity()) {
        return tokenIndex(allToken(tree));
      }
      SensitivityListTree list = tree.sensitivity();
      // An empty or missing list gives -1, so no parentheses are found and the header is joined
      // without a list.
      if (list == null || list.nameList().isEmpty()) {
        return -1;
      }
      return tokenIndex(list.nameList().get(list.nameList().size() - 1).lastToken());
    }

    private static int tokenIndex(VhdlSyntaxToken token) {
      return token instanceof VhdlInternalSyntaxToken internal && !internal.isEOF() ? internal.fromIndex() : -1;
    }

    private static String collapseLines(String text) {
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

}
