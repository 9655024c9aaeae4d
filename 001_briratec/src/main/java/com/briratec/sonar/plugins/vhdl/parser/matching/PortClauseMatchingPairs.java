package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.PortClauseTree;

/** Collects port clause parentheses matching links. */
public final class PortClauseMatchingPairs {

  private PortClauseMatchingPairs() {
  }

  /**
   * Both parentheses highlight each other; a missing one adds no link.
   */
  public static void collect(PortClauseTree tree, MatchingLinks builder) {
    builder.tokens(tree.openingParenthesis(), tree.closingParenthesis());
  }
}
