/*
 * Interface type declaration contract exposing the identifier token and the incomplete type
 * definition. By default it reports that single token as its only identifier, with no mode and no
 * subtype.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

public interface InterfaceTypeDeclarationTree extends InterfaceDeclarationTree {

  VhdlInternalSyntaxToken identifierToken();

  IncompleteTypeDefinitionTree incompleteTypeDefinition();

  /**
   * Builds a new one-element list around a fresh IdentifierTreeImpl on each call.
   */
  @Override
  default List<IdentifierTree> identifiers() {
    return Collections.singletonList(new IdentifierTreeImpl(identifierToken()));
  }

  @Override
  default @Nullable VhdlInternalSyntaxToken mode() {
    return null;
  }

  @Override
  default @Nullable SubtypeIndicationTree type() {
    return null;
  }

  @Override
  default String humanReadableKind() {
    return "interface type";
  }

}
