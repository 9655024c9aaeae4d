/*
 * Read-only view of a context declaration: its opening keyword, its name and the context clause it
 * contains.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

/**
 * Context declaration.
 */
public interface ContextDeclarationTree extends BlockTree, PrimaryUnitTree {

  VhdlInternalSyntaxToken contextKeyword();

  @Override
  IdentifierTree identifier();

  ContextClauseTree contextClause();
}
