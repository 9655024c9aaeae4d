/*
 * Checks that the backslashes continuing a multi-line define all sit in one column, at least two
 * columns past the longest code on any line of the macro. For each define directive the source
 * file is read as lines, cached per file. It is then scanned from the define's first line for as
 * long as lines end in a backslash once // comments and trailing blanks are removed. The expected
 * column is the larger of that content width plus two and the furthest backslash found, and each
 * backslash in any other column is reported.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.trees.Directive;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Directives;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;

@Rule(key = "VERILOG117")
public class MacroLineContinuationCheck extends SlangCrossFileCheck implements Directives, HdlDesignerCheck {

  static final String MESSAGE = "Right-align '\\'.";

  private List<Directive> directives;
  /**
   * Split source lines per file, filled lazily by lines and kept for the life of this check
   * instance.
   */
  private final Map<File, List<String>> linesByFile = new HashMap<>();

  @Override
  public void setDirectives(List<Directive> directives) {
    this.directives = directives;
  }

  @Override
  public void retrieveIssues() {
    for (Directive directive : directives) {
      if (directive.kind() == SyntaxKinds.DefineDirective
          && directive.location() != null
          && directive.location().file() != null) {
        checkMacro(directive.location());
      }
    }
  }

  private void checkMacro(LocationRange location) {
    List<String> sourceLines = lines(location.file());
    // Locations are 1-based while the list is 0-based; a line outside the file, including any line
    // of the empty list left by a failed read, ends the check.
    int index = location.line() - 1;
    if (index < 0 || index >= sourceLines.size()) {
      return;
    }

    List<Integer> continuationLines = new ArrayList<>();
    List<Integer> continuationBackslashColumns = new ArrayList<>();
    int longestContentLength = 0;

    while (index < sourceLines.size()) {
      String line = stripTrailingSpaces(codeWithoutTrailingComment(sourceLines.get(index)));
      if (!line.endsWith("\\")) {
        break;
      }

      continuationLines.add(index);
      // The length of the stripped line equals the 1-based column of the backslash, which is its
      // last character.
      continuationBackslashColumns.add(line.length());
      longestContentLength = Math.max(longestContentLength, stripTrailingSpaces(line.substring(0, line.length() - 1)).length());
      index++;
    }

    if (continuationLines.isEmpty()) {
      return;
    }

    // The first line without a backslash closes the macro, so its width also counts toward the
    // alignment.
    if (index < sourceLines.size()) {
      String lastLine = stripTrailingSpaces(codeWithoutTrailingComment(sourceLines.get(index)));
      longestContentLength = Math.max(longestContentLength, lastLine.length());
    }

    // Example: content widths 10 and 14 with a final line of 20 give 22; with backslashes at
    // columns 12 and 16 the result is max(22, 16) = 22, and both are reported. orElseThrow cannot
    // fire because the list is non-empty here.
    int expectedBackslashColumn = Math.max(longestContentLength + 2, continuationBackslashColumns.stream().mapToInt(Integer::intValue).max().orElseThrow());
    for (int continuationIndex = 0; continuationIndex < continuationLines.size(); continuationIndex++) {
      if (continuationBackslashColumns.get(continuationIndex) != expectedBackslashColumn) {
        int lineNumber = continuationLines.get(continuationIndex) + 1;
        int column = continuationBackslashColumns.get(continuationIndex);
        issues().addPreciseIssue(
            new LocationRange(location.file(), lineNumber, column, lineNumber, column + 1),
            MESSAGE);
      }
    }
  }

  private List<String> lines(File file) {
    return linesByFile.computeIfAbsent(file, key -> {
      try {
        String text = new String(Files.readAllBytes(key.toPath()), StandardCharsets.UTF_8);
        // The split accepts CRLF, CR and LF endings, and String.split drops trailing empty
        // strings.
        return Arrays.asList(text.split("\r\n|\r|\n"));
      } catch (IOException e) {
        return List.of();
      }
    });
  }

  private static String codeWithoutTrailingComment(String line) {
    boolean inString = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      // A backslash inside a string skips the next character, so an escaped quote does not end the
      // string, and a // inside quotes is kept as code.
      if (c == '\\' && inString && i + 1 < line.length()) {
        i++;
      } else if (c == '"') {
        inString = !inString;
      } else if (!inString && c == '/' && i + 1 < line.length() && line.charAt(i + 1) == '/') {
        return line.substring(0, i);
      }
    }
    return line;
  }

  private static String stripTrailingSpaces(String line) {
    int end = line.length();
    while (end > 0 && (line.charAt(end - 1) == ' ' || line.charAt(end - 1) == '\t')) {
      end--;
    }
    return line.substring(0, end);
  }

}
