package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.PackageBodyTree;

/** Collects package body keyword and name matching links. */
public final class PackageBodyMatchingPairs {

  private PackageBodyMatchingPairs() {
  }

  /**
   * Links `package` with `end`, then the package name with the end name, when both exist.
   */
  public static void collect(PackageBodyTree tree, MatchingLinks builder) {
    builder.keyword(tree.packageKeyword(), tree.endKeyword());
    builder.names(tree.identifier(), tree.endIdentifier());
  }
}
