/*
 * Read view of a complete type declaration, giving its type keyword, declared identifier and type
 * definition.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

/**
 * Type declaration with a definition.
 */
public interface FullTypeDeclarationTree extends TypeDeclarationTree {

  @Override
  VhdlInternalSyntaxToken typeKeyword();

  IdentifierTree identifier();

  TypeDefinitionTree typeDefinition();
}
