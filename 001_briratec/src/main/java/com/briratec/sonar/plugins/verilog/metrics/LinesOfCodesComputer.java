package com.briratec.sonar.plugins.verilog.metrics;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Counts the lines of a file that hold code: every line spanned by a token or a directive. Tokens
 * coming from macro expansion are left out; the macro usage counts as a directive.
 */
public class LinesOfCodesComputer {

  private final int numberOfLinesOfCode;

  public LinesOfCodesComputer(List<SyntaxNode> tokensAndDirectives) {
    Set<Integer> lines = new HashSet<>();
    for (SyntaxNode node : tokensAndDirectives) {
      LocationRange location = node.location();
      // Empty ranges (the end-of-file token) hold no code.
      if (location != null && !location.isEmpty() && !node.isPreprocessed()) {
        lines.addAll(location.allLines());
      }
    }
    numberOfLinesOfCode = lines.size();
  }

  public int getNumberOfLinesOfCode() {
    return numberOfLinesOfCode;
  }

}
