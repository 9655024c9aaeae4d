/*
 * Records context declaration links: the context keyword with end, and the context name with the
 * name repeated after end.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.ContextDeclarationTree;

/** Collects context declaration keyword and name matching links. */
public final class ContextDeclarationMatchingPairs {

  private ContextDeclarationMatchingPairs() {
  }

  public static void collect(ContextDeclarationTree tree, MatchingLinks builder) {
    builder.keyword(tree.contextKeyword(), tree.endKeyword());
    // An omitted end name adds no link.
    builder.names(tree.identifier(), tree.endIdentifier());
  }
}
