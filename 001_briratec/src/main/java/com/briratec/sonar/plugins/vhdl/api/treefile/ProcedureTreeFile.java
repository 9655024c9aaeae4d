/*
 * Pairs a parsed subprogram body, here held as a procedure, with its source file.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;

import java.io.File;

public class ProcedureTreeFile extends TreeFile<SubprogramBodyTree> {

  public ProcedureTreeFile(final SubprogramBodyTree tree, final File file) {
    super(tree, file);
  }
}
