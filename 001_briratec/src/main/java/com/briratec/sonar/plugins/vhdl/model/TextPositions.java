package com.briratec.sonar.plugins.vhdl.model;

/**
 * End positions of a text that starts at a known line and column.
 */
final class TextPositions {

  private TextPositions() {
  }

  static int lineBreaks(String text) {
    int count = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // CRLF counts once.
      if (c == '\n' || (c == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n'))) {
        count++;
      }
    }
    return count;
  }

  /** Column just after the last character (0-based, exclusive). */
  static int endColumn(int column, String text) {
    int last = Math.max(text.lastIndexOf('\n'), text.lastIndexOf('\r'));
    return last < 0 ? column + text.length() : text.length() - last - 1;
  }
}
