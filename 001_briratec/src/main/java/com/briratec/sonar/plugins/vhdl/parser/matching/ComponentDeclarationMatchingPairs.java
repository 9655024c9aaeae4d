/*
 * Records component declaration links: the component keyword with end, and the declared name with
 * the name repeated after end.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;

/** Collects component declaration keyword and name matching links. */
public final class ComponentDeclarationMatchingPairs {

  private ComponentDeclarationMatchingPairs() {
  }

  public static void collect(ComponentDeclarationTree tree, MatchingLinks builder) {
    // The end keyword links back to component.
    builder.keyword(tree.componentKeyword(), tree.endKeyword());
    builder.names(tree.identifier(), tree.endIdentifier());
  }
}
