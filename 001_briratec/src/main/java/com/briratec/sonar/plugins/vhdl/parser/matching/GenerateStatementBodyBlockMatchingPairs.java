package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.GenerateStatementBodyBlockTree;

/** Collects generate body block begin and end keyword matching links. */
public final class GenerateStatementBodyBlockMatchingPairs {

  private GenerateStatementBodyBlockMatchingPairs() {
  }

  public static void collect(GenerateStatementBodyBlockTree tree, MatchingLinks builder) {
    // One-way link; nothing is added when the block has no `begin`.
    builder.beginEnd(tree.beginKeyword(), tree.endKeyword());
  }
}
