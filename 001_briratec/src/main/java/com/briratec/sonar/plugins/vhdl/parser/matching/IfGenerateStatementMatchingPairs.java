package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;

/** Collects if generate keyword and label matching links. */
public final class IfGenerateStatementMatchingPairs {

  private IfGenerateStatementMatchingPairs() {
  }

  public static void collect(IfGenerateStatementTree tree, MatchingLinks builder) {
    builder.keyword(tree.generateKeyword(), tree.endKeyword(), tree.endGenerateKeyword());
    builder.labels(tree);

    // Assumes body() is non-null; only the block may be null.
    var scope = tree.body().block();
    // A body block tagged with its own `end` closes its own `begin`.
    if (scope != null && scope.endKeyword() == null) {
      // Without its own `end`, the block's `begin` highlights the statement's `end` instead.
      builder.beginEnd(scope.beginKeyword(), tree.endKeyword());
    }
  }
}
