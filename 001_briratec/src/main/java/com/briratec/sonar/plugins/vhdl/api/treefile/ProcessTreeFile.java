/*
 * Pairs a parsed process statement tree with its source file, relying on the base class for
 * equality and location.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;

import java.io.File;

public class ProcessTreeFile extends TreeFile<ProcessStatementTree> {

  public ProcessTreeFile(final ProcessStatementTree tree, final File file) {
    super(tree, file);
  }
}
