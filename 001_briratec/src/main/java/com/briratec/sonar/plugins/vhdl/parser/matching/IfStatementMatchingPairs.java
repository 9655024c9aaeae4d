/*
 * Records if statement links: if with end and the closing keyword, and the label with the end
 * label.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;

/** Collects if keyword and label matching links. */
public final class IfStatementMatchingPairs {

  private IfStatementMatchingPairs() {
  }

  public static void collect(IfStatementTree tree, MatchingLinks builder) {
    // Without a closing keyword, only if and end are linked.
    builder.keyword(tree.ifKeyword(), tree.endKeyword(), tree.endIfKeyword());
    builder.names(tree.label(), tree.endLabel());
  }
}
