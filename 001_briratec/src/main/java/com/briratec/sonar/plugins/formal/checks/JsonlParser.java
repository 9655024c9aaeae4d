/*
 * Turns sby's JSON-lines status output into JsonLine records with a single shared Gson instance.
 */
package com.briratec.sonar.plugins.formal.checks;

import com.google.gson.Gson;
import com.briratec.utils.LintyException;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class JsonlParser {
  private static final Gson gson = new Gson();

  /**
   * Blank lines are dropped before parsing, and null results are filtered out. A single malformed
   * line throws LintyException and fails the whole call.
   */
  public static List<JsonLine> parseJsonl(String lines) {
    return lines
      .lines()
      .map(String::trim)
      .filter(trimmed -> !trimmed.isEmpty())
      .map(JsonlParser::parseLine)
      .filter(Objects::nonNull)
      .collect(Collectors.toList());
  }

  private static JsonLine parseLine(String line) {
    try {
      return gson.fromJson(line, JsonLine.class);
    } catch (Exception e) {
      throw new LintyException("Failed to parse line: " + line, e);
    }
  }
}
