/*
 * Walks every token of every file through a TokenIndex and keeps each comma that the preprocessor
 * did not produce. Each kept comma is compared with its nearest neighbor tokens, and one of three
 * messages is chosen.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.TokenIndex;
import com.briratec.sonar.plugins.verilog.slang.data.AllTokensByFile;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;

/**
 * For commas of lists: no space before ',' and exactly one space after it, as the formatter writes
 * them. Only neighbors on the same line are checked, so a line break on either side is accepted.
 */
@Rule(key = "VERILOG112")
public class CommaListSpacingCheck extends SlangCrossFileCheck implements AllTokensByFile, HdlDesignerCheck {

  static final String BEFORE = "Remove the space before ','.";
  static final String AFTER = "Put exactly one space after ','.";
  static final String BOTH = "Remove the space before ',' and put exactly one space after it.";

  /**
   * Stays null until setAllTokensByFile runs; retrieveIssues dereferences it directly, so the
   * setter must come first.
   */
  private TokenIndex tokens;

  @Override
  public void setAllTokensByFile(Map<File, List<SyntaxNode>> allTokensByFile) {
    this.tokens = TokenIndex.shared(allTokensByFile);
  }

  @Override
  public void retrieveIssues() {
    for (File file : tokens.files()) {
      for (TokenIndex.Token comma : tokens.tokens(file)) {
        if (",".equals(comma.text()) && !comma.node().isPreprocessed()) {
          check(comma);
        }
      }
    }
  }

  private void check(TokenIndex.Token comma) {
    TokenIndex.Token previous = tokens.neighbor(comma, -1);
    TokenIndex.Token next = tokens.neighbor(comma, 1);
    // A space before the comma counts only when the previous token ends on the comma's line at a
    // column other than the comma's own. For example, previous ending at column 7 with the comma
    // at 7 passes.
    boolean before = previous == null || previous.endLine() != comma.line() || previous.endColumn() == comma.column();
    // With a comma at column 7 ending at 8, a next token at column 9 passes, meaning exactly one
    // space. A token at 8 or 10 fails, and so does a missing token or one on another line.
    boolean after = next == null || next.line() != comma.endLine() || next.column() == comma.endColumn() + 1;
    if (before && after) {
      return;
    }
    // Both sides wrong selects BOTH, only the space before wrong selects BEFORE, and otherwise the
    // space after is the fault, giving AFTER.
    String message = !before && !after ? BOTH : !before ? BEFORE : AFTER;
    issues().addPreciseIssue(comma.node(), message);
  }
}
