/*
 * Finds comment trivia that read like VHDL code and returns whole-line locations for them.
 * visitInternalSyntaxToken walks a token's trivias in order and merges code-looking lines from
 * comments on adjacent lines into one Location. collectIssues tests each line with
 * VhdlLanguageFootprint after splitComment and actualText have stripped the markers and lowercased
 * the text. A caller-supplied map from line number to line length sets each end column.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter.helpers;

import com.briratec.sonar.plugins.vhdl.api.tree.SyntaxTrivia;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;

public class CommentedOutCode {
  private static final Pattern LEADING_LINE_COMMENT = Pattern.compile("^--");
  private static final Pattern TRAILING_LINE_COMMENT = Pattern.compile("--$");
  private static final Pattern LEADING_BLOCK_COMMENT = Pattern.compile("^/\\*");
  private static final Pattern TRAILING_BLOCK_COMMENT = Pattern.compile("\\*/$");
  private static final Pattern INLINE_LINE_COMMENT = Pattern.compile("--.+$");

  private final VhdlLanguageFootprint footprint = new VhdlLanguageFootprint();

  public List<Location> visitInternalSyntaxToken(VhdlInternalSyntaxToken token, Map<Integer, Integer> lineLengthMap) {
    if (token.trivias().isEmpty()) {
      return List.of();
    }

    List<Location> issues = new ArrayList<>();
    Location previousRelatedIssue = null;
    int previousCommentLine = -1;
    for (SyntaxTrivia syntaxTrivia : token.trivias()) {
      int currentCommentLine = syntaxTrivia.line();
      if (currentCommentLine != previousCommentLine + 1 && currentCommentLine != previousCommentLine) {
        // Make sure that do not combine non subsequent lines of code
        // Do not reset if this is the same line, because a new comment has finished before this one
        previousRelatedIssue = null;
      }
      previousRelatedIssue = collectIssues(issues, syntaxTrivia, previousRelatedIssue, lineLengthMap);
      // Line breaks are counted after \r\n and \r become \n, which gives the last line a
      // multi-line block comment reaches.
      previousCommentLine = currentCommentLine + (int) syntaxTrivia.text().replace("\r\n", "\n").replace("\r", "\n").chars().filter(c -> c == '\n').count();
    }
    return issues;
  }

  private Location collectIssues(List<Location> issues, SyntaxTrivia syntaxTrivia, @Nullable Location previousRelatedIssue, Map<Integer, Integer> lineLengthMap) {
    String[] lines = splitComment(syntaxTrivia);
    Location location = previousRelatedIssue;
    for (int lineOffset = 0; lineOffset < lines.length; lineOffset++) {
      String line = lines[lineOffset];
      // Empty lines and lines starting with ! or # are never code, and non-code lines inside one
      // trivia do not end the current Location.
      if (!line.isEmpty() && line.charAt(0) != '!' && line.charAt(0) != '#' && footprint.isLineOfCode(line)) {
        int startLine = syntaxTrivia.line() + lineOffset;
        if (location != null) {
          location.addLine(startLine, lineLengthMap.get(startLine));
        } else {
          location = new Location(startLine, lineLengthMap.get(startLine));
          issues.add(location);
        }
      }
    }
    return location;
  }

  private static String[] splitComment(SyntaxTrivia trivia) {
    // Lowercasing lets the lowercase keyword sets match upper-case code such as BEGIN.
    String[] lines = actualText(trivia.text()).toLowerCase().split("\n");
    for (int i = 0; i < lines.length; i++) {
      lines[i] = lines[i].trim();
    }
    return lines;
  }

  private static String actualText(String text) {
    // Without multiline mode the anchors act on the whole text, so markers go only at its start
    // and end, and the inline pattern only clears the last line: "-- x := 1; -- set x" becomes " x
    // := 1; ".
    String stripped = strip(TRAILING_BLOCK_COMMENT, strip(LEADING_BLOCK_COMMENT, strip(TRAILING_LINE_COMMENT, strip(LEADING_LINE_COMMENT, text))));
    return strip(INLINE_LINE_COMMENT, stripped.replace("\r\n", "\n").replace("\r", "\n"));
  }

  private static String strip(Pattern pattern, String text) {
    return pattern.matcher(text).replaceAll("");
  }

  /**
   * Spans whole lines: the start column stays 0, and addLine moves the end to the given line and
   * that line's length.
   */
  public static class Location {
    private final int startLine;
    private final int startColumn;
    private int endLine;
    private int endColumn;

    public Location(int line, int endColumn) {
      this.startLine = line;
      this.startColumn = 0;
      this.endLine = line;
      this.endColumn = endColumn;
    }

    public int startLine() {
      return startLine;
    }

    public int startColumn() {
      return startColumn;
    }

    public int endLine() {
      return endLine;
    }

    public int endColumn() {
      return endColumn;
    }

    public void addLine(int line, int endColumn) {
      this.endLine = line;
      this.endColumn = endColumn;
    }
  }
}
