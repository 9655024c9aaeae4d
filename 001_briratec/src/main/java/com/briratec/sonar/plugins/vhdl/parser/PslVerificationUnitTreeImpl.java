/*
 * Stores a PSL verification unit: the unit keyword and identifier, an optional context name
 * between optional open and close tokens, then the items held between brace tokens. Implementing
 * PrimaryUnitTree lets the unit stand where other primary units do. Accessors return fields
 * unchanged, and accept dispatches to visitPslVerificationUnit.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class PslVerificationUnitTreeImpl extends TreeImpl implements PslVerificationUnitTree {

  private final VhdlInternalSyntaxToken unitKeyword;
  private final VhdlInternalSyntaxToken identifier;
  /**
   * contextOpen and contextClose are kept only for children(). contextName() is the sole accessor
   * of the context part and returns null when none was given.
   */
  @Nullable
  private final VhdlInternalSyntaxToken contextOpen;
  @Nullable
  private final NameTree contextName;
  @Nullable
  private final VhdlInternalSyntaxToken contextClose;
  private final VhdlInternalSyntaxToken openBrace;
  private final List<PslVunitItemTree> items;
  private final VhdlInternalSyntaxToken closeBrace;

  public PslVerificationUnitTreeImpl(VhdlInternalSyntaxToken unitKeyword, VhdlInternalSyntaxToken identifier,
      @Nullable VhdlInternalSyntaxToken contextOpen, @Nullable NameTree contextName,
      @Nullable VhdlInternalSyntaxToken contextClose, VhdlInternalSyntaxToken openBrace,
      List<PslVunitItemTree> items,
      VhdlInternalSyntaxToken closeBrace) {
    super(Kind.PSL_VERIFICATION_UNIT);
    this.unitKeyword = unitKeyword;
    this.identifier = identifier;
    this.contextOpen = contextOpen;
    this.contextName = contextName;
    this.contextClose = contextClose;
    this.openBrace = openBrace;
    // The list reference is kept as given and returned by items() without copying.
    this.items = items;
    this.closeBrace = closeBrace;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslVerificationUnit(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_VERIFICATION_UNIT;
  }

  @Override
  public VhdlInternalSyntaxToken unitKeyword() {
    return unitKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken identifier() {
    return identifier;
  }

  @Override
  public NameTree contextName() {
    return contextName;
  }

  @Override
  public List<PslVunitItemTree> items() {
    return items;
  }

  /**
   * Reports tokens and subtrees in constructor order, with the items list between the two brace
   * tokens.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return PslNodes.of(unitKeyword, identifier, contextOpen, contextName, contextClose, openBrace, items, closeBrace);
  }

}
