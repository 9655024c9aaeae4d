/*
 * Pairs a parsed configuration declaration tree with its source file, with equality, hashing and
 * location coming from the base class.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTree;

import java.io.File;

public class ConfigurationTreeFile extends TreeFile<ConfigurationDeclarationTree> {

  public ConfigurationTreeFile(final ConfigurationDeclarationTree tree, final File file) {
    super(tree, file);
  }
}
