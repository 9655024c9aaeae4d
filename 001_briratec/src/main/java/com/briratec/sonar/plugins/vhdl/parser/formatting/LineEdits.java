package com.briratec.sonar.plugins.vhdl.parser.formatting;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Rewrites for whole lines, keyed by line number. With {@code putIfAbsent}
 * the first rewrite registered for a line wins.
 */
final class LineEdits {

  private final Map<Integer, Function<String, String>> byLine = new HashMap<>();

  void putIfAbsent(int line, Function<String, String> rewrite) {
    byLine.putIfAbsent(line, rewrite);
  }

  Function<String, String> get(int line) {
    return byLine.get(line);
  }

  /**
   * Overrides any rewrite already registered for the line, unlike putIfAbsent.
   */
  void replace(int line, Function<String, String> rewrite) {
    byLine.put(line, rewrite);
  }

  /**
   * Returns the live map, so changes made through it change these edits.
   */
  Map<Integer, Function<String, String>> byLine() {
    return byLine;
  }
}
