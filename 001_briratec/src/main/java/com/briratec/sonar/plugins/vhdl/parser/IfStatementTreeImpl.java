/*
 * Holds every token and subtree of "[label:] if ... end if [label];". Getters expose the parts
 * callers need, while the colon and semicolon are reachable only as children. The visitor receives
 * the node through visitIfStatement; children list all parts in source order, leaving out absent
 * optional ones.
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
 * If statement "[label:] if condition then statements {elsif ...} [else statements] end if
 * [label];". The label and its colon are both null or both set, as are the else keyword and its
 * statements.
 */
public class IfStatementTreeImpl extends TreeImpl implements IfStatementTree {

  private final @Nullable IdentifierTree label;
  /**
   * Has no getter; it shows up only among the children.
   */
  private final @Nullable VhdlInternalSyntaxToken colon;
  private final VhdlInternalSyntaxToken ifKeyword;
  private final IfElsifConditionTree condition;
  private final VhdlInternalSyntaxToken thenKeyword;
  /**
   * Required, so it always appears as one child regardless of how many statements it holds.
   */
  private final SequenceOfStatementsTree thenStatements;
  /**
   * Elsif branches in source order; in the children they sit between the then statements and the
   * else keyword.
   */
  private final List<ElsifStatementTree> listOfElsif;
  private final @Nullable VhdlInternalSyntaxToken elseKeyword;
  private final @Nullable SequenceOfStatementsTree elseStatements;
  private final VhdlInternalSyntaxToken endKeyword;
  private final VhdlInternalSyntaxToken endIfKeyword;
  /**
   * Stored separately from label, so a caller comparing opening and closing labels reads both
   * getters.
   */
  private final @Nullable IdentifierTree endLabel;
  private final VhdlInternalSyntaxToken semicolon;

  public IfStatementTreeImpl(
    @Nullable IdentifierTree label,
    @Nullable VhdlInternalSyntaxToken colon,
    VhdlInternalSyntaxToken ifKeyword,
    IfElsifConditionTree condition,
    VhdlInternalSyntaxToken thenKeyword,
    SequenceOfStatementsTree thenStatements,
    List<ElsifStatementTree> listOfElsif,
    @Nullable VhdlInternalSyntaxToken elseKeyword,
    @Nullable SequenceOfStatementsTree elseStatements,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endIfKeyword,
    @Nullable IdentifierTree endLabel,
    VhdlInternalSyntaxToken semicolon) {
    // The kind given here matches kind(); the two must stay in step.
    super(Kind.IF_STATEMENT);
    this.label = label;
    this.colon = colon;
    this.ifKeyword = ifKeyword;
    this.condition = condition;
    this.thenKeyword = thenKeyword;
    this.thenStatements = thenStatements;
    this.listOfElsif = listOfElsif;
    this.elseKeyword = elseKeyword;
    this.elseStatements = elseStatements;
    this.endKeyword = endKeyword;
    this.endIfKeyword = endIfKeyword;
    this.endLabel = endLabel;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Only the node hook runs; walking the condition and branches is left to the visitor.
    visitor.visitIfStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.IF_STATEMENT;
  }

  @Override
  public @Nullable IdentifierTree label() {
    return label;
  }

  @Override
  public VhdlInternalSyntaxToken ifKeyword() {
    return ifKeyword;
  }

  @Override
  public IfElsifConditionTree condition() {
    return condition;
  }

  @Override
  public VhdlInternalSyntaxToken thenKeyword() {
    return thenKeyword;
  }

  @Override
  public SequenceOfStatementsTree thenStatements() {
    return thenStatements;
  }

  @Override
  public List<ElsifStatementTree> listOfElsif() {
    return listOfElsif;
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken elseKeyword() {
    return elseKeyword;
  }

  @Override
  public @Nullable SequenceOfStatementsTree elseStatements() {
    return elseStatements;
  }

  @Override
  public VhdlInternalSyntaxToken endKeyword() {
    return endKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken endIfKeyword() {
    return endIfKeyword;
  }

  @Override
  public @Nullable IdentifierTree endLabel() {
    return endLabel;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // For "if c then x; end if;" this yields seven children: if, condition, then, statements, end,
    // if, ";". "L: if c then x; end if L;" adds label, colon and end label for ten.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      colon != null ? Collections.singleton(colon) : Collections.emptyList(),
      Collections.singleton(ifKeyword),
      Collections.singleton(condition),
      Collections.singleton(thenKeyword),
      Collections.singleton(thenStatements),
      listOfElsif,
      elseKeyword != null ? Collections.singleton(elseKeyword) : Collections.emptyList(),
      elseStatements != null ? Collections.singleton(elseStatements) : Collections.emptyList(),
      Collections.singleton(endKeyword),
      Collections.singleton(endIfKeyword),
      endLabel != null ? Collections.singleton(endLabel) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
