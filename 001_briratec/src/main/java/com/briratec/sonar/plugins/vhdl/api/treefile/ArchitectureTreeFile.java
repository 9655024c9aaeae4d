/*
 * Pairs a parsed architecture body tree with the source file it came from, inheriting equality,
 * hashing and location from the generic base.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;

import java.io.File;

public class ArchitectureTreeFile extends TreeFile<ArchitectureBodyTree> {

  public ArchitectureTreeFile(final ArchitectureBodyTree tree, final File file) {
    super(tree, file);
  }
}
