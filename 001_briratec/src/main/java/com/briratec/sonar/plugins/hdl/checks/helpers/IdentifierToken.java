/*
 * Turns parsed syntax nodes into identifier tokens grouped by file. capture keeps only nodes that
 * have a location, a location file and a spelling that passes identifier. It copies their start
 * and end positions into records and sorts each list by line, then column. A LinkedHashMap keeps
 * the input map's file order.
 */
package com.briratec.sonar.plugins.hdl.checks.helpers;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record IdentifierToken(File file, String text, int line, int column, int endLine, int endColumn) {
  public static Map<File, List<IdentifierToken>> capture(Map<File, List<SyntaxNode>> tokensByFile) {
    Map<File, List<IdentifierToken>> captured = new LinkedHashMap<>();

    for (Map.Entry<File, List<SyntaxNode>> entry : tokensByFile.entrySet()) {
      List<IdentifierToken> tokens = new ArrayList<>();
      for (SyntaxNode node : entry.getValue()) {
        LocationRange location = node.location();
        String text = node.spelling();
        // Nodes lacking any of these are skipped silently rather than failing the capture.
        if (location == null || location.file() == null || text == null) {
          continue;
        }
        if (!identifier(text)) {
          continue;
        }
        // The record's file comes from the node location, which may differ from the map key the
        // list is stored under.
        tokens.add(new IdentifierToken(
            location.file(),
            text,
            location.line(),
            location.column(),
            location.endLine(),
            location.endColumn()));
      }

      // List.sort is stable, so tokens with the same line and column keep their input order.
      tokens.sort(Comparator.comparingInt(IdentifierToken::line).thenComparingInt(IdentifierToken::column));
      captured.put(entry.getKey(), tokens);
    }

    return captured;
  }

  /**
   * Accepts a letter followed by letters, digits or underscores. 'clk_2' passes, while '_x' and
   * '2a' fail. Character.isLetter also accepts non-ASCII letters.
   */
  private static boolean identifier(String name) {
    int length = name.length();
    if (length == 0 || !Character.isLetter(name.charAt(0))) {
      return false;
    }
    for (int i = 1; i < length; i++) {
      char c = name.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_') {
        return false;
      }
    }
    return true;
  }
}
