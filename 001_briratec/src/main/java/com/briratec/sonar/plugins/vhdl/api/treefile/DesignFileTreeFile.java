/*
 * Pairs the parsed tree of a whole design file with that file, using the base class's equality and
 * location.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.io.File;

public class DesignFileTreeFile extends TreeFile<DesignFileTree> {

  public DesignFileTreeFile(final DesignFileTree tree, final File file) {
    super(tree, file);
  }
}
