/*
 * Records entity declaration links: the opening keyword with end, and the entity name with the
 * name after end.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;

/** Collects entity declaration keyword and name matching links. */
public final class EntityDeclarationMatchingPairs {

  private EntityDeclarationMatchingPairs() {
  }

  public static void collect(EntityDeclarationTree tree, MatchingLinks builder) {
    // Each of the two keywords highlights the other.
    builder.keyword(tree.beginEntityKeyword(), tree.endKeyword());
    builder.names(tree.identifier(), tree.endIdentifier());
  }
}
