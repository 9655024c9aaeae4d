/*
 * Pairs a parsed subprogram body, here held as a function, with its source file.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;

import java.io.File;

public class FunctionTreeFile extends TreeFile<SubprogramBodyTree> {

  public FunctionTreeFile(final SubprogramBodyTree tree, final File file) {
    super(tree, file);
  }
}
