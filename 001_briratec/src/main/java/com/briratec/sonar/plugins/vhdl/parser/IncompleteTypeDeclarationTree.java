package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Incomplete type declaration "type name;".
 */
public interface IncompleteTypeDeclarationTree extends TypeDeclarationTree {

  IdentifierTree identifier();
}
