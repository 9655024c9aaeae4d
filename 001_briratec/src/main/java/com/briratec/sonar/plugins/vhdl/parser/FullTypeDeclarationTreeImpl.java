/*
 * Holds the five tokens and subtrees of a complete "type name is definition;" declaration. It also
 * fulfils the generic declaration contract, reporting one identifier, no mode, no subtype
 * indication and "type" as its readable kind. Visiting brackets the type-specific hook with the
 * generic declaration hooks.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Type declaration "type name is definition;". A type has no mode and no subtype indication.
 */
public class FullTypeDeclarationTreeImpl extends TreeImpl implements FullTypeDeclarationTree {

  private final VhdlInternalSyntaxToken typeKeyword;
  private final IdentifierTree identifier;
  private final VhdlInternalSyntaxToken isKeyword;
  private final TypeDefinitionTree typeDefinition;
  private final VhdlInternalSyntaxToken semicolon;

  public FullTypeDeclarationTreeImpl(
    VhdlInternalSyntaxToken typeKeyword,
    IdentifierTree identifier,
    VhdlInternalSyntaxToken isKeyword,
    TypeDefinitionTree typeDefinition,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.FULL_TYPE_DECLARATION);
    this.typeKeyword = typeKeyword;
    this.identifier = identifier;
    this.isKeyword = isKeyword;
    this.typeDefinition = typeDefinition;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Order matters: visitDeclaration opens, visitFullTypeDeclaration handles the specifics and
    // leaveDeclaration closes, so a visitor tracking declarations sees a matched enter and leave
    // around each type.
    visitor.visitDeclaration(this);
    visitor.visitFullTypeDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.FULL_TYPE_DECLARATION;
  }

  @Override
  public VhdlInternalSyntaxToken typeKeyword() {
    return typeKeyword;
  }

  @Override
  public IdentifierTree identifier() {
    return identifier;
  }

  @Override
  public TypeDefinitionTree typeDefinition() {
    return typeDefinition;
  }

  @Override
  public List<IdentifierTree> identifiers() {
    // Immutable one-element list, so callers iterating the identifiers of any declaration get
    // exactly this name.
    return Collections.singletonList(identifier);
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken mode() {
    // Types carry no mode, so this is always null.
    return null;
  }

  @Override
  public @Nullable SubtypeIndicationTree type() {
    return null;
  }

  @Override
  public String humanReadableKind() {
    return "type";
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Children follow source order: type, name, is, definition, semicolon.
    return Iterables.concat(
      Collections.singleton(typeKeyword),
      Collections.singleton(identifier),
      Collections.singleton(isKeyword),
      Collections.singleton(typeDefinition),
      Collections.singleton(semicolon));
  }
}
