package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.VariableDeclarationTree;

import java.io.File;

public class VariableTreeFile extends TreeFile<VariableDeclarationTree> {

  public VariableTreeFile(final VariableDeclarationTree tree, final File file) {
    super(tree, file);
  }
}
