/*
 * Records case statement links among the opening and closing keywords and end, and between the two
 * labels.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.CaseStatementTree;

/** Collects case keyword and label matching links. */
public final class CaseStatementMatchingPairs {

  private CaseStatementMatchingPairs() {
  }

  public static void collect(CaseStatementTree tree, MatchingLinks builder) {
    builder.statementKeywords(tree);
    // Skipped when there is no opening label.
    builder.labels(tree);
  }
}
