/*
 * Records architecture body matching links: the opening keyword with end, and the name with the
 * name repeated after end.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;

/** Collects architecture body keyword and name matching links. */
public final class ArchitectureBodyMatchingPairs {

  private ArchitectureBodyMatchingPairs() {
  }

  public static void collect(ArchitectureBodyTree tree, MatchingLinks builder) {
    builder.keyword(tree.beginArchitectureKeyword(), tree.endKeyword());
    // Adds nothing when the name after end is omitted.
    builder.names(tree.identifier(), tree.endIdentifier());
  }
}
