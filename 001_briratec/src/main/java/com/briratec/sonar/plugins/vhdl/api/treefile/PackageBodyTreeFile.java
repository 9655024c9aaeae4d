/*
 * Pairs a parsed package body tree with its source file, relying on the base class for the rest.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.PackageBodyTree;

import java.io.File;

public class PackageBodyTreeFile extends TreeFile<PackageBodyTree> {

  public PackageBodyTreeFile(final PackageBodyTree tree, final File file) {
    super(tree, file);
  }
}
