package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;

/** Collects package declaration keyword and name matching links. */
public final class PackageDeclarationMatchingPairs {

  private PackageDeclarationMatchingPairs() {
  }

  /**
   * Nothing is linked for an absent side; each pair is checked on its own.
   */
  public static void collect(PackageDeclarationTree tree, MatchingLinks builder) {
    builder.keyword(tree.beginPackageKeyword(), tree.endKeyword());
    builder.names(tree.identifier(), tree.endIdentifier());
  }
}
