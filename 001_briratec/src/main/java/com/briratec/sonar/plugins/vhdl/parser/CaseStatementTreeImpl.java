/*
 * Represents a sequential case statement, including the matching form written "case?" that ends
 * with "end case?". The two question marks are separate nullable tokens stored as given. Labels
 * and keywords are reported through the shared label and keyword interface: beginStatementKeyword
 * is the opening "case" and endStatementKeyword is the "case" after "end". The class also exposes
 * the alternatives list and dispatches to visitCaseStatement.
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
 * Case statement "[label:] case[?] expression is alternatives end case[?] [label];".
 */
public class CaseStatementTreeImpl extends TreeImpl implements CaseStatementTree {

  private final @Nullable IdentifierColonTree label;
  private final VhdlInternalSyntaxToken caseKeyword;
  /**
   * Set when the opening keyword is written "case?"; endQuestionMark is the matching token after
   * "end case".
   */
  private final @Nullable VhdlInternalSyntaxToken questionMark;
  /**
   * The selector between "case" and "is", which may be any expression node.
   */
  private final VhdlTree expression;
  private final VhdlInternalSyntaxToken isKeyword;
  /**
   * Each alternative is one child, with its choices and statements nested inside it, and an empty
   * list adds nothing.
   */
  private final List<CaseStatementAlternativeTree> alternatives;
  private final VhdlInternalSyntaxToken endKeyword;
  private final VhdlInternalSyntaxToken endCaseKeyword;
  private final @Nullable VhdlInternalSyntaxToken endQuestionMark;
  private final @Nullable IdentifierTree endLabel;
  private final VhdlInternalSyntaxToken semicolon;

  public CaseStatementTreeImpl(
    @Nullable IdentifierColonTree label,
    VhdlInternalSyntaxToken caseKeyword,
    @Nullable VhdlInternalSyntaxToken questionMark,
    VhdlTree expression,
    VhdlInternalSyntaxToken isKeyword,
    List<CaseStatementAlternativeTree> alternatives,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endCaseKeyword,
    @Nullable VhdlInternalSyntaxToken endQuestionMark,
    @Nullable IdentifierTree endLabel,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.CASE_STATEMENT);
    this.label = label;
    this.caseKeyword = caseKeyword;
    this.questionMark = questionMark;
    this.expression = expression;
    this.isKeyword = isKeyword;
    this.alternatives = alternatives;
    this.endKeyword = endKeyword;
    this.endCaseKeyword = endCaseKeyword;
    this.endQuestionMark = endQuestionMark;
    this.endLabel = endLabel;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitCaseStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.CASE_STATEMENT;
  }

  @Override
  public @Nullable IdentifierColonTree label() {
    return label;
  }

  @Override
  public @Nullable IdentifierTree endLabel() {
    return endLabel;
  }

  @Override
  public VhdlInternalSyntaxToken beginStatementKeyword() {
    return caseKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken endKeyword() {
    return endKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken endStatementKeyword() {
    return endCaseKeyword;
  }

  @Override
  public List<CaseStatementAlternativeTree> alternatives() {
    return alternatives;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Optional tokens drop out and the alternatives are spliced in flat. "lbl: case? s is when
    // others => null; end case? lbl;" gives the label, "case", "?", the expression, "is", one
    // alternative, "end", "case", "?", the end label and the semicolon, eleven children.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      Collections.singleton(caseKeyword),
      questionMark != null ? Collections.singleton(questionMark) : Collections.emptyList(),
      Collections.singleton(expression),
      Collections.singleton(isKeyword),
      alternatives,
      Collections.singleton(endKeyword),
      Collections.singleton(endCaseKeyword),
      endQuestionMark != null ? Collections.singleton(endQuestionMark) : Collections.emptyList(),
      endLabel != null ? Collections.singleton(endLabel) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
