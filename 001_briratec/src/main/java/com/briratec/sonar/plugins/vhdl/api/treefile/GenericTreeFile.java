/*
 * Pairs any tree node type with its source file when no dedicated subclass exists.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.linty.language.trees.Tree;

import java.io.File;

public class GenericTreeFile<T extends Tree> extends TreeFile<T> {

  public GenericTreeFile(final T tree, final File file) {
    super(tree, file);
  }
}
