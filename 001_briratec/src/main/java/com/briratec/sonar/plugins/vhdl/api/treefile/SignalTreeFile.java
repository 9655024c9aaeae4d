/*
 * Pairs a parsed signal declaration tree with its source file, relying on the base class for
 * equality and location.
 */
package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;

import java.io.File;

public class SignalTreeFile extends TreeFile<SignalDeclarationTree> {

  public SignalTreeFile(final SignalDeclarationTree tree, final File file) {
    super(tree, file);
  }
}
