/*
 * Rewrites a parenthesized clause as a single source edit. reflow takes the header words before
 * the first '(' and the last ')' of the clause, then emits the header joined by single spaces with
 * ' (', each item joined onto its own line, and ')' or ');' on a final line, keeping comments
 * found in the gaps. Edits gather in a caller-owned list, and apply later splices them into the
 * source back to front. oneLine, joinKeepingTrailingComments, keepTrailingComment and
 * endsWithLineComment are package-level helpers for the same comment-preserving joins.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.VhdlFormatter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Lays a parenthesized clause out with its header joined on one line, each item on its own line and
 * the closing parenthesis on a line of its own. Generic over the owning clause tree and its items.
 */
final class ParenthesisLayout {

  private ParenthesisLayout() {
  }

  /** An edit of the source: replace [start,end) with text. */
  record Edit(int start, int end, String text) {
  }

  /** Lays the clause out one item per line, keeping its `;` and trailing comment. */
  static void reflow(VhdlTree clause, List<? extends VhdlTree> items, String source, List<Edit> edits) {
    // Without a positioned first token there is no offset to anchor the edit, so the clause is
    // left untouched.
    if (!(clause.firstToken() instanceof VhdlInternalSyntaxToken start)) {
      return;
    }
    List<VhdlSyntaxToken> headerWords = new ArrayList<>();
    VhdlSyntaxToken open = null;
    VhdlSyntaxToken close = null;
    // Tokens before the first '(' form the header. After it, each ')' overwrites close, so close
    // ends as the last ')' of the clause, and inner parentheses stay inside the item slices.
    for (VhdlSyntaxToken token : clause.allTokens()) {
      if (!(token instanceof VhdlInternalSyntaxToken word) || word.isEOF()) {
        continue;
      }
      if (open == null) {
        if ("(".equals(token.text())) {
          open = token;
        } else {
          headerWords.add(token);
        }
      } else if (")".equals(token.text())) {
        close = token;
      }
    }
    // A clause that lacks either parenthesis or any header word produces no edit.
    if (!(open instanceof VhdlInternalSyntaxToken openParen) || !(close instanceof VhdlInternalSyntaxToken closeParen)
        || headerWords.isEmpty()) {
      return;
    }
    int from = start.fromIndex();
    int lineStart = lineStart(source, from);
    // A break goes before the header only when other text precedes the clause on its line and no
    // earlier edit already ends here with a newline, which would otherwise leave an empty line.
    boolean breakBefore = !source.substring(lineStart, from).isBlank() && !precededByBreak(edits, from);
    int span = closeParen.fromIndex() + closeParen.text().length();
    String tail = ")";
    // When only whitespace separates ')' from a following ';', the semicolon joins the replaced
    // span, so the output ends in ');' instead of leaving the ';' behind.
    int semicolon = semicolonAfter(clause, source, span);
    if (semicolon >= 0 && source.substring(span, semicolon).isBlank()) {
      span = semicolon + 1;
      tail = ");";
    }
    StringBuilder text = new StringBuilder();
    if (breakBefore) {
      text.append('\n');
    }
    text.append(headerText(headerWords)).append(" (");
    // headerText dropped everything between header words; this loop and the two gaps after it
    // restore only the comments found there, placed after the ' (' already written.
    int previousEnd = headerTokenEnd(headerWords.get(0));
    for (int i = 1; i < headerWords.size(); i++) {
      // The cast holds because the token loop above only added VhdlInternalSyntaxToken instances
      // to headerWords.
      VhdlInternalSyntaxToken next = (VhdlInternalSyntaxToken) headerWords.get(i);
      appendGap(text, source.substring(previousEnd, next.fromIndex()));
      previousEnd = next.fromIndex() + next.text().length();
    }
    appendGap(text, source.substring(previousEnd, openParen.fromIndex()));
    int openIndex = openParen.fromIndex() + openParen.text().length();
    // With no items the gap runs straight from '(' to ')'; a negative start from tokenStart skips
    // the gap.
    int firstStart = items.isEmpty() ? closeParen.fromIndex() : tokenStart(items.get(0));
    if (firstStart >= 0) {
      appendGap(text, source.substring(openIndex, firstStart));
    }
    for (int i = 0; i < items.size(); i++) {
      int itemStart = tokenStart(items.get(i));
      if (itemStart < 0) {
        continue;
      }
      // Each slice runs to the next item's start, so separators and comments between items stay
      // with the earlier item, and the last slice ends at ')'. For 'port (a : in bit; b : out
      // bit);' the slices are 'a : in bit; ' and 'b : out bit', which gives 'port (\na : in
      // bit;\nb : out bit\n);'.
      int itemEnd = i + 1 < items.size() ? tokenStart(items.get(i + 1)) : closeParen.fromIndex();
      if (itemEnd < itemStart) {
        continue;
      }
      String slice = joinKeepingTrailingComments(source.substring(itemStart, itemEnd));
      if (!slice.isEmpty()) {
        text.append('\n').append(slice);
      }
    }
    text.append('\n').append(tail);
    // Whatever follows the span on the same line is handled here, and span may grow to cover a
    // trailing comment.
    span = attachTrailingComment(source, span, text);
    edits.add(new Edit(from, span, text.toString()));
  }

  /**
   * Only edits already in the list are seen, so the result depends on the order in which clauses
   * are reflowed.
   */
  private static boolean precededByBreak(List<Edit> edits, int position) {
    for (Edit edit : edits) {
      if (edit.end() == position && edit.text().endsWith("\n")) {
        return true;
      }
    }
    return false;
  }

  /** Applies non-overlapping edits back to front, leaving the rest of the source unchanged. */
  static String apply(String source, List<Edit> edits) {
    if (edits.isEmpty()) {
      return source;
    }
    // Sorting a copy by descending start means each replacement only shifts text after the offsets
    // still to be used; the caller's list keeps its order.
    List<Edit> ordered = new ArrayList<>(edits);
    ordered.sort(Comparator.comparingInt(Edit::start).reversed());
    StringBuilder out = new StringBuilder(source);
    for (Edit edit : ordered) {
      out.replace(edit.start(), edit.end(), edit.text());
    }
    return out.toString();
  }

  private static String headerText(List<VhdlSyntaxToken> words) {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < words.size(); i++) {
      if (i > 0) {
        text.append(' ');
      }
      text.append(words.get(i).text());
    }
    return text.toString();
  }

  private static int headerTokenEnd(VhdlSyntaxToken token) {
    return ((VhdlInternalSyntaxToken) token).fromIndex() + token.text().length();
  }

  /**
   * Returns -1 when the tree has no positioned token or only EOF, which callers treat as having no
   * start.
   */
  private static int tokenStart(VhdlTree tree) {
    return tree.firstToken() instanceof VhdlInternalSyntaxToken token && !token.isEOF() ? token.fromIndex() : -1;
  }

  /**
   * Prefers the clause's own final ';' token. Otherwise it looks past whitespace after from for a
   * ';' character and returns -1 if anything else comes first.
   */
  private static int semicolonAfter(VhdlTree clause, String source, int from) {
    VhdlSyntaxToken last = clause.lastToken();
    if (last instanceof VhdlInternalSyntaxToken token && ";".equals(token.text())) {
      return token.fromIndex();
    }
    int p = from;
    while (p < source.length() && isWhitespace(source.charAt(p))) {
      p++;
    }
    return p < source.length() && source.charAt(p) == ';' ? p : -1;
  }

  /**
   * After skipping spaces and tabs, a '--' comment is appended after one space and the span
   * extends to the end of that line, but not over its break. Other code on the line gets a
   * newline, and the span swallows the skipped blanks so that code starts a fresh line. At a line
   * end the span is unchanged.
   */
  private static int attachTrailingComment(String source, int from, StringBuilder text) {
    int pos = from;
    while (pos < source.length() && (source.charAt(pos) == ' ' || source.charAt(pos) == '\t')) {
      pos++;
    }
    if (pos + 1 < source.length() && source.charAt(pos) == '-' && source.charAt(pos + 1) == '-') {
      int end = pos;
      while (end < source.length() && source.charAt(end) != '\n' && source.charAt(end) != '\r') {
        end++;
      }
      text.append(' ').append(source.substring(pos, end).stripTrailing());
      return end;
    }
    if (pos < source.length() && source.charAt(pos) != '\n' && source.charAt(pos) != '\r') {
      text.append('\n');
      return pos;
    }
    return from;
  }

  /**
   * Keeps only the comments from a gap and drops all other text. A comment on the gap's first line
   * stays on the current line; comments on later lines each start a new line. For example, the gap
   * ' -- clk\n  -- rst\n' appends ' -- clk\n-- rst'.
   */
  private static void appendGap(StringBuilder text, String gap) {
    String normalized = gap.replace("\r\n", "\n").replace('\r', '\n');
    int firstBreak = normalized.indexOf('\n');
    String sameLine = firstBreak < 0 ? normalized : normalized.substring(0, firstBreak);
    String trailingComment = inlineComment(sameLine);
    if (!trailingComment.isEmpty()) {
      if (needsSpaceBeforeComment(text)) {
        text.append(' ');
      }
      text.append(trailingComment);
    }
    if (firstBreak < 0) {
      return;
    }
    for (String line : normalized.substring(firstBreak + 1).split("\n", -1)) {
      String comment = inlineComment(line);
      if (!comment.isEmpty()) {
        text.append('\n').append(comment);
      }
    }
  }

  /** Joins to one line, but a trailing full-line comment keeps its own line. */
  static String joinKeepingTrailingComments(String slice) {
    // With no trailing comment run the whole slice is joined; otherwise only the code before the
    // run is joined, and the comments are appended separately.
    int commentStart = trailingFullLineCommentStart(slice);
    String code = oneLine(commentStart < 0 ? slice : slice.substring(0, commentStart));
    if (commentStart < 0) {
      return code;
    }
    StringBuilder text = new StringBuilder(code);
    String comments = slice.substring(commentStart);
    // A leading break makes appendGap treat every comment as a following line, so none is glued to
    // the code; stripLeading removes that break when there was no code.
    if (!comments.startsWith("\n") && !comments.startsWith("\r")) {
      comments = "\n" + comments;
    }
    appendGap(text, comments);
    return text.toString().stripLeading();
  }

  /**
   * Returns where the last run of comment-only lines starts (blank lines may sit between them), or
   * -1 when a code line follows. For 'a : bit;\n-- x\n\n-- y' the result is 9, the start of '--
   * x'.
   */
  private static int trailingFullLineCommentStart(String slice) {
    int lineStart = 0;
    int pendingStart = -1;
    for (int index = 0; index <= slice.length(); index++) {
      if (index == slice.length() || slice.charAt(index) == '\n' || slice.charAt(index) == '\r') {
        String line = slice.substring(lineStart, index).strip();
        if (line.startsWith("--") || line.startsWith("/*")) {
          if (pendingStart < 0) {
            pendingStart = lineStart;
          }
        } else if (!line.isEmpty()) {
          pendingStart = -1;
        }
        // A CRLF pair counts as one break, so the next line starts after both characters.
        if (index < slice.length() && slice.charAt(index) == '\r' && index + 1 < slice.length()
            && slice.charAt(index + 1) == '\n') {
          index++;
        }
        lineStart = index + 1;
      }
    }
    return pendingStart;
  }

  private static String inlineComment(String line) {
    int lineComment = line.indexOf("--");
    int blockComment = line.indexOf("/*");
    int start = lineComment;
    if (blockComment >= 0 && (start < 0 || blockComment < start)) {
      start = blockComment;
    }
    return start < 0 ? "" : line.substring(start).strip();
  }

  /**
   * When a comment is the only text between {@code from} and the end of its line, appends it to the
   * text and returns the index after that line's break. Returns {@code from} unchanged when there is
   * no such comment; the scan stops at {@code limit}.
   */
  static int keepTrailingComment(StringBuilder text, String source, int from, int limit) {
    if (from < 0 || from >= source.length() || from >= limit) {
      return from;
    }
    int lineEnd = from;
    int scanLimit = Math.min(limit, source.length());
    while (lineEnd < scanLimit && source.charAt(lineEnd) != '\n' && source.charAt(lineEnd) != '\r') {
      lineEnd++;
    }
    String trailer = source.substring(from, lineEnd);
    int markerOffset = commentStart(trailer);
    // Non-blank text before the marker means code shares the line, so nothing is kept.
    if (markerOffset < 0 || !trailer.substring(0, markerOffset).isBlank()) {
      return from;
    }
    String comment = trailer.substring(markerOffset).strip();
    int blockEnd = comment.startsWith("/*") ? comment.indexOf("*/") : -1;
    if (blockEnd >= 0 && !comment.substring(blockEnd + 2).isBlank()) {
      return from;
    }
    if (needsSpaceBeforeComment(text)) {
      text.append(' ');
    }
    text.append(comment);
    return skipLineBreak(source, lineEnd);
  }

  /** True when the last line of the text contains a line comment. */
  static boolean endsWithLineComment(String text) {
    int lastBreak = text.lastIndexOf('\n');
    String lastLine = lastBreak < 0 ? text : text.substring(lastBreak + 1);
    return lastLine.contains("--");
  }

  /** Joins a slice's lines with spaces, while comments keep their own lines. */
  static String oneLine(String slice) {
    StringBuilder out = new StringBuilder();
    boolean inString = false;
    boolean inLineComment = false;
    boolean inBlockComment = false;
    boolean atLineStart = true;
    boolean endedWithComment = false;
    boolean codeAfterComment = false;
    for (int i = 0; i < slice.length(); i++) {
      char c = slice.charAt(i);
      char next = i + 1 < slice.length() ? slice.charAt(i + 1) : 0;
      // Inside a line comment, characters are copied as they are and the break is kept as '\n', so
      // following code is never joined into the comment.
      if (inLineComment) {
        if (c == '\n' || c == '\r') {
          inLineComment = false;
          atLineStart = true;
          endedWithComment = false;
          codeAfterComment = false;
          out.append('\n');
          if (c == '\r' && next == '\n') {
            i++;
          }
        } else {
          out.append(c);
        }
      } else if (inBlockComment) {
        if (c == '*' && next == '/') {
          out.append("*/");
          i++;
          inBlockComment = false;
          endedWithComment = true;
        } else if (c == '\n' || c == '\r') {
          out.append(' ');
          atLineStart = true;
          if (c == '\r' && next == '\n') {
            i++;
          }
        } else {
          out.append(c);
        }
      } else if (inString) {
        out.append(c);
        atLineStart = false;
        if (endedWithComment) {
          codeAfterComment = true;
        }
        // A doubled quote is an escaped quote in a VHDL string, so both quotes are copied and the
        // string stays open.
        if (c == '"') {
          if (next == '"') {
            out.append('"');
            i++;
          } else {
            inString = false;
          }
        }
      } else if (c == '\n' || c == '\r') {
        if (endedWithComment && !codeAfterComment) {
          out.append('\n');
        } else {
          out.append(' ');
        }
        atLineStart = true;
        endedWithComment = false;
        codeAfterComment = false;
        if (c == '\r' && next == '\n') {
          i++;
        }
      } else if (c == ' ' || c == '\t') {
        out.append(c);
      } else {
        boolean commentStart = (c == '-' && next == '-') || (c == '/' && next == '*');
        // atLineStart survives leading blanks, so a comment that opens a line after earlier code
        // is moved to its own line: trailing blanks are trimmed and a break is added. Thus 'a : in
        // bit;\n-- note\nb' keeps '-- note' on its own line.
        if (commentStart && atLineStart && hasCode(out)) {
          int end = out.length();
          while (end > 0 && (out.charAt(end - 1) == ' ' || out.charAt(end - 1) == '\t')) {
            end--;
          }
          out.setLength(end);
          if (end > 0 && out.charAt(end - 1) != '\n') {
            out.append('\n');
          }
        }
        if (c == '-' && next == '-') {
          out.append("--");
          i++;
          inLineComment = true;
          endedWithComment = true;
          atLineStart = false;
        } else if (c == '/' && next == '*') {
          out.append("/*");
          i++;
          inBlockComment = true;
          endedWithComment = true;
          atLineStart = false;
        } else {
          if (c == '"') {
            inString = true;
          }
          if (endedWithComment) {
            codeAfterComment = true;
          }
          atLineStart = false;
          out.append(c);
        }
      }
    }
    return collapseJoinedLines(out.toString());
  }

  /**
   * Only output already written is checked, so a comment at the very start of a slice gets no
   * break before it.
   */
  private static boolean hasCode(StringBuilder out) {
    for (int i = 0; i < out.length(); i++) {
      char c = out.charAt(i);
      if (c != ' ' && c != '\t' && c != '\n' && c != '\r') {
        return true;
      }
    }
    return false;
  }

  /** Drops a stray space before a trailing ; or , and removes any now-blank lines from joining. */
  private static String collapseJoinedLines(String text) {
    String[] lines = text.split("\n", -1);
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < lines.length; i++) {
      // Lines left empty by joining are dropped. On lines with no comment marker, whitespace
      // before a final ',' or ';' is removed, so 'b : out bit ;' becomes 'b : out bit;'.
      String line = VhdlFormatter.collapseSpaces(lines[i]).strip();
      if (!line.isEmpty()) {
        if (out.length() > 0) {
          out.append('\n');
        }
        if (commentStart(line) < 0) {
          line = line.replaceFirst("\\s+([,;])$", "$1");
        }
        out.append(line);
      }
    }
    return out.toString();
  }

  private static int skipLineBreak(String source, int index) {
    if (index < source.length() && source.charAt(index) == '\r') {
      index++;
    }
    if (index < source.length() && source.charAt(index) == '\n') {
      index++;
    }
    return index;
  }

  /**
   * No space is added at the start of the text or after a newline or space, which avoids doubled
   * blanks.
   */
  private static boolean needsSpaceBeforeComment(StringBuilder text) {
    if (text.isEmpty()) {
      return false;
    }
    char last = text.charAt(text.length() - 1);
    return last != '\n' && last != ' ';
  }

  private static int commentStart(String line) {
    int lineComment = line.indexOf("--");
    int blockComment = line.indexOf("/*");
    if (lineComment < 0) {
      return blockComment;
    }
    return blockComment < 0 ? lineComment : Math.min(lineComment, blockComment);
  }

  /**
   * Walks back to just after the previous CR or LF, or to 0.
   */
  private static int lineStart(String source, int index) {
    int start = index;
    while (start > 0 && source.charAt(start - 1) != '\n' && source.charAt(start - 1) != '\r') {
      start--;
    }
    return start;
  }

  /**
   * Only these four ASCII blanks count, unlike Character.isWhitespace.
   */
  private static boolean isWhitespace(char c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r';
  }

}
