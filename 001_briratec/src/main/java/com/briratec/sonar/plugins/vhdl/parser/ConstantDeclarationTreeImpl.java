/*
 * Stores the tokens and subtrees of a constant declaration, which may name several constants at
 * once and may omit its value when deferred. identifiers() unwraps the identifier list, and
 * accept() surrounds the constant callback with the declaration enter and leave calls. children()
 * returns the present parts in source order.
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
 * Constant declaration "constant names : subtype [:= expression];". ":=" and the expression are
 * both null for a deferred constant.
 */
public class ConstantDeclarationTreeImpl extends TreeImpl implements ConstantDeclarationTree {

  private final VhdlInternalSyntaxToken constantKeyword;
  private final IdentifierListTree identifierList;
  private final VhdlInternalSyntaxToken colon;
  private final SubtypeIndicationTree subtypeIndication;
  /**
   * The ":=" token and the expression are null-checked independently in children(), so each one is
   * dropped only when it is itself null.
   */
  private final @Nullable VhdlInternalSyntaxToken assign;
  private final @Nullable VhdlTree expression;
  private final VhdlInternalSyntaxToken semicolon;

  public ConstantDeclarationTreeImpl(
    VhdlInternalSyntaxToken constantKeyword,
    IdentifierListTree identifierList,
    VhdlInternalSyntaxToken colon,
    SubtypeIndicationTree subtypeIndication,
    @Nullable VhdlInternalSyntaxToken assign,
    @Nullable VhdlTree expression,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.CONSTANT_DECLARATION);
    this.constantKeyword = constantKeyword;
    this.identifierList = identifierList;
    this.colon = colon;
    this.subtypeIndication = subtypeIndication;
    this.assign = assign;
    this.expression = expression;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Uses the same enter, specific, leave order as the other declaration nodes.
    visitor.visitDeclaration(this);
    visitor.visitConstantDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.CONSTANT_DECLARATION;
  }

  @Override
  public VhdlInternalSyntaxToken constantKeyword() {
    return constantKeyword;
  }

  @Override
  public List<IdentifierTree> identifiers() {
    // Returns the names held by the stored identifier list. The list node itself, not each name,
    // is the direct child.
    return identifierList.identifierList();
  }

  @Override
  public SubtypeIndicationTree subtypeIndication() {
    return subtypeIndication;
  }

  @Override
  public @Nullable VhdlTree expression() {
    return expression;
  }

  @Override
  public String humanReadableKind() {
    return "constant";
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // For "constant a, b : integer := 1;" this yields seven children, with a and b inside the one
    // identifier list node. A deferred "constant c : t;" yields five.
    return Iterables.concat(
      Collections.singleton(constantKeyword),
      Collections.singleton(identifierList),
      Collections.singleton(colon),
      Collections.singleton(subtypeIndication),
      assign != null ? Collections.singleton(assign) : Collections.emptyList(),
      expression != null ? Collections.singleton(expression) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
