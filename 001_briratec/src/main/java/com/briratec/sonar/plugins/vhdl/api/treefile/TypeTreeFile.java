package com.briratec.sonar.plugins.vhdl.api.treefile;

import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTree;

import java.io.File;

public class TypeTreeFile extends TreeFile<FullTypeDeclarationTree> {

  public TypeTreeFile(final FullTypeDeclarationTree tree, final File file) {
    super(tree, file);
  }
}
