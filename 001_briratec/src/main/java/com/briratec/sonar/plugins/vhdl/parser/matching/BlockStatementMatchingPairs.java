/*
 * Records block statement links: the block keyword with end, and the label with the label repeated
 * after end.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.BlockStatementTree;

/** Collects block keyword and label matching links. */
public final class BlockStatementMatchingPairs {

  private BlockStatementMatchingPairs() {
  }

  public static void collect(BlockStatementTree tree, MatchingLinks builder) {
    builder.keyword(tree.blockKeyword(), tree.endKeyword());
    // No link is added when either label is absent.
    builder.names(tree.identifier(), tree.endIdentifier());
  }
}
