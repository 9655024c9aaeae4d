/*
 * Records configuration declaration links: the opening keyword with end, and its name with the
 * name repeated after end.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTree;

/** Collects configuration declaration keyword and name matching links. */
public final class ConfigurationDeclarationMatchingPairs {

  private ConfigurationDeclarationMatchingPairs() {
  }

  public static void collect(ConfigurationDeclarationTree tree, MatchingLinks builder) {
    builder.keyword(tree.beginConfigurationKeyword(), tree.endKeyword());
    // Nothing is added when end carries no name.
    builder.names(tree.identifier(), tree.endIdentifier());
  }
}
