package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Entity declaration.
 */
public interface EntityDeclarationTree extends BlockTree, PrimaryUnitTree {

  /**
   * The leading "entity" keyword.
   */
  VhdlInternalSyntaxToken beginEntityKeyword();

  @Override
  IdentifierTree identifier();

  @Nullable
  EntityHeaderTree header();

  @Nullable
  EntityDeclarativePartTree declarativePart();

  /**
   * Null when the entity has no statement part.
   */
  @Nullable
  VhdlInternalSyntaxToken beginKeyword();

  List<InterfaceDeclarationTree> generics();

  List<InterfaceDeclarationTree> ports();

  /**
   * One entry per generic name: "a, b : integer" gives two.
   */
  List<IdentifierTree> genericIdentifiers();

  /**
   * One entry per port name.
   */
  List<IdentifierTree> portIdentifiers();

  List<IdentifierTree> allPortIdentifiers();
}
