/*
 * Records for generate links: the statement keyword with end and the closing keyword, both labels,
 * and begin to end.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTree;

/** Collects for generate keyword and label matching links. */
public final class ForGenerateStatementMatchingPairs {

  private ForGenerateStatementMatchingPairs() {
  }

  public static void collect(ForGenerateStatementTree tree, MatchingLinks builder) {
    builder.statementKeywords(tree);
    builder.labels(tree);
    // Adds nothing when begin is absent.
    builder.beginEnd(tree.beginKeyword(), tree.endKeyword());
  }
}
