/*
 * Records case generate links: the statement keyword with end and the closing keyword, both
 * labels, and begin to end.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.CaseGenerateStatementTree;

/** Collects case generate keyword and label matching links. */
public final class CaseGenerateStatementMatchingPairs {

  private CaseGenerateStatementMatchingPairs() {
  }

  public static void collect(CaseGenerateStatementTree tree, MatchingLinks builder) {
    builder.statementKeywords(tree);
    builder.labels(tree);
    // This link is one-way: only begin highlights end.
    builder.beginEnd(tree.beginKeyword(), tree.endKeyword());
  }
}
