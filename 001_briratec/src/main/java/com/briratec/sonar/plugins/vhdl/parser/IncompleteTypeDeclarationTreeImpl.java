/*
 * Models an incomplete type declaration "type name" with an optional semicolon. It fills the
 * generic declaration contract like a full type declaration: one identifier, no mode, no subtype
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
 * Incomplete type declaration "type name[;]". A type has no mode and no subtype indication.
 */
public class IncompleteTypeDeclarationTreeImpl extends TreeImpl implements IncompleteTypeDeclarationTree {

  private final VhdlInternalSyntaxToken typeKeyword;
  private final IdentifierTree identifier;
  /**
   * Nullable, so the node can be built without its closing semicolon.
   */
  private final @Nullable VhdlInternalSyntaxToken semicolon;

  public IncompleteTypeDeclarationTreeImpl(
    VhdlInternalSyntaxToken typeKeyword, IdentifierTree identifier, @Nullable VhdlInternalSyntaxToken semicolon) {
    super(Kind.INCOMPLETE_TYPE_DECLARATION);
    this.typeKeyword = typeKeyword;
    this.identifier = identifier;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Same enter, specific, leave order as full type declarations, so a visitor sees matched
    // visitDeclaration and leaveDeclaration calls around this node.
    visitor.visitDeclaration(this);
    visitor.visitIncompleteTypeDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.INCOMPLETE_TYPE_DECLARATION;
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
  public List<IdentifierTree> identifiers() {
    // Immutable one-element list holding the declared name.
    return Collections.singletonList(identifier);
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken mode() {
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
    // "type t;" gives three children; without the semicolon only the keyword and name remain.
    return Iterables.concat(
      Collections.singleton(typeKeyword),
      Collections.singleton(identifier),
      semicolon != null ? Collections.singleton(semicolon) : Collections.emptyList());
  }
}
