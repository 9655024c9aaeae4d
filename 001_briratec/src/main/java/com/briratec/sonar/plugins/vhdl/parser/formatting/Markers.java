package com.briratec.sonar.plugins.vhdl.parser.formatting;

/**
 * Finds delimiters and keywords in one line of collapsed source, token by token, so that text in
 * literals, in comments or in a longer delimiter (":=" for ":") is never taken for them.
 */
final class Markers {

  private static final String[] LONG_DELIMITERS = {
    "?/=", "?<=", "?>=", "?>", "?<", "?=", "??",
    "=>", ":=", "<=", ">=", "/=", "**", "<>", "<<", ">>", "^.",
  };

  private Markers() {
  }

  /** Start of the first token equal to {@code marker}, -1 if none before a comment or the end. */
  static int index(String line, String marker) {
    int i = 0;
    while (i < line.length()) {
      if (Character.isWhitespace(line.charAt(i))) {
        i++;
        continue;
      }
      if (line.startsWith("--", i) || line.startsWith("/*", i)) {
        return -1;
      }
      int end = tokenEnd(line, i);
      if (line.substring(i, end).equals(marker)) {
        return i;
      }
      i = end;
    }
    return -1;
  }

  /** Start of the first whole word equal to {@code keyword} (any case) at or after {@code from}. */
  static int keywordAt(String line, String keyword, int from) {
    int i = 0;
    while (i < line.length()) {
      if (Character.isWhitespace(line.charAt(i))) {
        i++;
        continue;
      }
      if (line.startsWith("--", i) || line.startsWith("/*", i)) {
        return -1;
      }
      int end = tokenEnd(line, i);
      if (i >= from && line.substring(i, end).equalsIgnoreCase(keyword)) {
        return i;
      }
      i = end;
    }
    return -1;
  }

  /** End (exclusive) of the lexical token that starts at {@code i}. */
  static int tokenEnd(String text, int i) {
    char c = text.charAt(i);
    if (Character.isLetterOrDigit(c) || c == '_') {
      int end = i + 1;
      while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_')) {
        end++;
      }
      return end;
    }
    if (c == '"' || c == '\\') {
      // A string literal or an extended identifier; a doubled delimiter stands for itself.
      int end = i + 1;
      while (end < text.length()) {
        if (text.charAt(end) == c) {
          if (end + 1 < text.length() && text.charAt(end + 1) == c) {
            end += 2;
            continue;
          }
          return end + 1;
        }
        end++;
      }
      return end;
    }
    if (c == '\'' && i + 2 < text.length() && text.charAt(i + 2) == '\'') {
      return i + 3;
    }
    if (text.startsWith("--", i)) {
      int end = text.indexOf('\n', i);
      return end < 0 ? text.length() : end;
    }
    for (String delimiter : LONG_DELIMITERS) {
      if (text.startsWith(delimiter, i)) {
        return i + delimiter.length();
      }
    }
    return i + 1;
  }
}
