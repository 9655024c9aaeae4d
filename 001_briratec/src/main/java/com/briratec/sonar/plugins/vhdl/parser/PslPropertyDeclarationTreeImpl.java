/*
 * Holds a parsed PSL property declaration as an immutable syntax node. The constructor keeps every
 * token and subtree, and the accessors expose the identifier, formals and property body.
 * children() hands all of them, delimiter tokens included, to PslNodes.of for generic traversal,
 * and accept routes visitors to visitPslPropertyDeclaration.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public class PslPropertyDeclarationTreeImpl extends TreeImpl implements PslPropertyDeclarationTree {

  private final VhdlInternalSyntaxToken keyword;
  private final VhdlInternalSyntaxToken identifier;
  @Nullable
  private final VhdlInternalSyntaxToken formalsOpen;
  @Nullable
  private final InterfaceListTree formals;
  @Nullable
  private final VhdlInternalSyntaxToken formalsClose;
  private final VhdlInternalSyntaxToken isKeyword;
  private final PslPropertyTree property;
  private final VhdlInternalSyntaxToken semicolon;

  public PslPropertyDeclarationTreeImpl(VhdlInternalSyntaxToken keyword, VhdlInternalSyntaxToken identifier,
      @Nullable VhdlInternalSyntaxToken formalsOpen, @Nullable InterfaceListTree formals,
      @Nullable VhdlInternalSyntaxToken formalsClose, VhdlInternalSyntaxToken isKeyword, PslPropertyTree property,
      VhdlInternalSyntaxToken semicolon) {
    // Passes the same Kind constant that kind() returns, so the node's kind is fixed at
    // construction.
    super(Kind.PSL_PROPERTY_DECLARATION);
    this.keyword = keyword;
    this.identifier = identifier;
    this.formalsOpen = formalsOpen;
    this.formals = formals;
    this.formalsClose = formalsClose;
    this.isKeyword = isKeyword;
    this.property = property;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslPropertyDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_PROPERTY_DECLARATION;
  }

  @Override
  public VhdlInternalSyntaxToken identifier() {
    return identifier;
  }

  /**
   * Returns the stored field unchanged, so it is null whenever the constructor received null for
   * formals.
   */
  @Override
  public InterfaceListTree formals() {
    return formals;
  }

  @Override
  public PslPropertyTree property() {
    return property;
  }

  /**
   * Lists keyword and delimiter tokens alongside the subtrees, nullable ones included, in the same
   * order as the constructor parameters.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return PslNodes.of(keyword, identifier, formalsOpen, formals, formalsClose, isKeyword, property, semicolon);
  }

}
