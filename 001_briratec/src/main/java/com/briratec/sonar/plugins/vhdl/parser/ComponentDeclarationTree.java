package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Component declaration.
 */
public interface ComponentDeclarationTree extends SingleDeclarationTree, BlockDeclarativeItemTree, PackageDeclarativeItemTree {

  VhdlInternalSyntaxToken componentKeyword();

  @Override
  IdentifierTree identifier();

  @Nullable
  GenericClauseTree genericClause();

  @Nullable
  PortClauseTree portClause();

  /**
   * Empty when the component has no generic clause.
   */
  List<InterfaceDeclarationTree> generics();

  /**
   * Empty when the component has no port clause.
   */
  List<InterfaceDeclarationTree> ports();

  VhdlInternalSyntaxToken endKeyword();

  @Nullable
  IdentifierTree endIdentifier();
}
