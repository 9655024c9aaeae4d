package com.briratec.sonar.plugins.verilog.metrics;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment of a file. Header comments are those written before the first line of code.
 */
public class Comment {

  private final SyntaxNode.Trivia trivia;
  private final boolean header;

  Comment(SyntaxNode.Trivia trivia, boolean header) {
    this.trivia = trivia;
    this.header = header;
  }

  public boolean isHeader() {
    return header;
  }

  /**
   * The text without comment markers, each line trimmed and without its leading "*", and without
   * leading or trailing blank lines: a block comment of the lines "/*", " * a" and its closing
   * marker gives "a".
   */
  public String actualText() {
    List<String> lines = new ArrayList<>(lines());
    while (!lines.isEmpty() && lines.get(0).isEmpty()) {
      lines.remove(0);
    }
    while (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
      lines.remove(lines.size() - 1);
    }
    return String.join("\n", lines);
  }

  /**
   * One entry per source line of the comment, in order, each stripped of markers and trimmed.
   */
  List<String> lines() {
    String text = trivia.text();
    if (text.startsWith("//")) {
      text = text.substring(2);
    } else if (text.startsWith("/*")) {
      text = text.substring(2, text.endsWith("*/") && text.length() >= 4 ? text.length() - 2 : text.length());
    }
    List<String> lines = new ArrayList<>();
    for (String line : text.split("\\R", -1)) {
      String trimmed = line.trim();
      if (trimmed.startsWith("*")) {
        trimmed = trimmed.substring(1).trim();
      }
      lines.add(trimmed);
    }
    return lines;
  }

  int line() {
    return trivia.location().line();
  }

}
