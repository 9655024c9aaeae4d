package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlFormatter;

/** Helpers for the trailing comments of lines aligned as a run. */
final class TrailingComments {

  private TrailingComments() {
  }

  /**
   * Pads the code before the comment of the line so its comment starts after the
   * given code width; a comment already past it keeps a single space.
   */
  static String pad(String line, int width) {
    int comment = commentAt(line);
    if (comment < 0) {
      return line;
    }
    String code = line.substring(0, comment).stripTrailing();
    // At least one space is kept. Code of 10 characters and a width of 14 give 5 spaces, so the
    // comment starts at offset 15.
    int pad = Math.max(1, width - code.length() + 1);
    return code + " ".repeat(pad) + line.substring(comment);
  }

  /** The width of the code of the line before its trailing comment. */
  static int codeWidth(String line) {
    int comment = commentAt(line);
    return (comment < 0 ? line : line.substring(0, comment)).stripTrailing().length();
  }

  /**
   * The given (1-based) line of the source, its leading indentation and trailing
   * whitespace stripped, collapsed by {@link VhdlFormatter#collapseLine}.
   */
  static String collapsedLine(String text, int line, VhdlTree tree) {
    int start = 0;
    int current = 1;
    // The breaks \n, \r and \r\n each count as one line break.
    for (int i = 0; i < text.length() && current < line; i++) {
      char character = text.charAt(i);
      if (character == '\n' || character == '\r') {
        current++;
        if (character == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
          i++;
        }
        start = i + 1;
      }
    }
    int end = start;
    while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r') {
      end++;
    }
    int from = start;
    while (from < end && (text.charAt(from) == ' ' || text.charAt(from) == '\t')) {
      from++;
    }
    return VhdlFormatter.collapseLine(text.substring(from, end).stripTrailing(), from, tree);
  }

  /**
   * The offset of the trailing comment of the given code: a {@code --} comment
   * outside strings, or a block comment that closes at the end of the line or is
   * left open; -1 when there is none.
   */
  static int commentAt(String code) {
    boolean block = false;
    boolean quoted = false;
    int blockAt = -1;
    for (int i = 0; i < code.length(); i++) {
      char a = code.charAt(i);
      char b = i + 1 < code.length() ? code.charAt(i + 1) : 0;
      if (block) {
        if (a == '*' && b == '/') {
          block = false;
          i++;
          // A block comment with code after it is not trailing, so the search goes on past it.
          if (code.substring(i + 1).isBlank()) {
            return blockAt;
          }
          blockAt = -1;
        }
      } else if (quoted) {
        if (a == '"') {
          // A doubled quote inside a string is an escaped quote, not the end of the string.
          if (b == '"') {
            i++;
          } else {
            quoted = false;
          }
        }
      } else if (a == '-' && b == '-') {
        // Two dashes outside a string or a block comment start the comment, and the rest of the
        // line belongs to it.
        return i;
      } else if (a == '/' && b == '*') {
        block = true;
        blockAt = i;
        i++;
      } else if (a == '"') {
        quoted = true;
      }
    }
    // A block comment left open runs to the end of the line and counts as trailing.
    return block ? blockAt : -1;
  }
}
