/*
 * Pairs a parsed constant declaration tree with its source file, with equality, hashing and
 * location coming from the base class.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;

import java.io.File;

public class ConstantTreeFile extends TreeFile<ConstantDeclarationTree> {

  public ConstantTreeFile(final ConstantDeclarationTree tree, final File file) {
    super(tree, file);
  }
}
