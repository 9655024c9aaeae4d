package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;

/** Collects process keyword and label matching links. */
public final class ProcessStatementMatchingPairs {

  private ProcessStatementMatchingPairs() {
  }

  public static void collect(ProcessStatementTree tree, MatchingLinks builder) {
    builder.statementKeywords(tree);
    builder.labels(tree);
    // Added after the keyword and label links; only `begin` highlights `end`, not the reverse.
    builder.beginEnd(tree.beginKeyword(), tree.endKeyword());
  }
}
