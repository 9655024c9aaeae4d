/*
 * Pairs a parsed package declaration tree with its source file, relying on the base class for the
 * rest.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;

import java.io.File;

public class PackageTreeFile extends TreeFile<PackageDeclarationTree> {

  public PackageTreeFile(final PackageDeclarationTree tree, final File file) {
    super(tree, file);
  }
}
