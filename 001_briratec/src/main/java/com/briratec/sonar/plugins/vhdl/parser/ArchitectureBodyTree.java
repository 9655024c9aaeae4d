/*
 * Read view of an architecture body, typed as a block and a secondary unit. It exposes the opening
 * keywords, the entity name, the declarative part and the statement part.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public interface ArchitectureBodyTree extends BlockTree, SecondaryUnitTree {
  VhdlInternalSyntaxToken beginArchitectureKeyword();
  VhdlInternalSyntaxToken beginKeyword();
  IdentifierTree entityName();
  ArchitectureDeclarativePartTree declarativePart();
  ArchitectureStatementPartTree statements();
}
