/*
 * Records loop statement links: loop with end and the closing loop keyword, and the opening label
 * with the closing label.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.LoopStatementTree;

/** Collects loop keyword and label matching links. */
public final class LoopStatementMatchingPairs {

  private LoopStatementMatchingPairs() {
  }

  public static void collect(LoopStatementTree tree, MatchingLinks builder) {
    // Both end and the closing keyword link back to loop.
    builder.keyword(tree.loopKeyword(), tree.endKeyword(), tree.endLoopKeyword());
    builder.labels(tree);
  }
}
