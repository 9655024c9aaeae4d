/*
 * Pairs a parsed subtype declaration tree with its source file, relying on the base class for
 * equality and location.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;

import java.io.File;

public class SubtypeTreeFile extends TreeFile<SubtypeDeclarationTree> {

  public SubtypeTreeFile(final SubtypeDeclarationTree tree, final File file) {
    super(tree, file);
  }
}
