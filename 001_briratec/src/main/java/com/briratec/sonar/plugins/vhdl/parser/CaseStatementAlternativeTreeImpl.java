/*
 * Models one "when ... =>" branch and stores the choice part under the general VhdlTree type, so
 * it can hold either a ChoicesTree or a range node. The typed accessors choices() and range()
 * recover the right view by pattern matching. The optional inner label is reachable only through
 * the children.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Case alternative "when [label:] choices => statements". The choices are either a ChoicesTree or
 * a range given as an attribute name.
 */
public class CaseStatementAlternativeTreeImpl extends TreeImpl implements CaseStatementAlternativeTree {

  private final VhdlInternalSyntaxToken whenKeyword;
  private final @Nullable IdentifierColonTree label;
  /**
   * Required, and always a child even when neither typed accessor matches its type.
   */
  private final VhdlTree choices;
  private final VhdlInternalSyntaxToken arrow;
  /**
   * Null when the branch has no statements; the children then end at the arrow.
   */
  private final @Nullable SequenceOfStatementsTree statements;

  public CaseStatementAlternativeTreeImpl(
    VhdlInternalSyntaxToken whenKeyword,
    @Nullable IdentifierColonTree label,
    VhdlTree choices,
    VhdlInternalSyntaxToken arrow,
    @Nullable SequenceOfStatementsTree statements) {
    super(Kind.CASE_STATEMENT_ALTERNATIVE);
    this.whenKeyword = whenKeyword;
    this.label = label;
    this.choices = choices;
    this.arrow = arrow;
    this.statements = statements;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitCaseStatementAlternative(this);
  }

  @Override
  public Kind kind() {
    return Kind.CASE_STATEMENT_ALTERNATIVE;
  }

  @Override
  public VhdlInternalSyntaxToken whenKeyword() {
    return whenKeyword;
  }

  @Override
  public @Nullable ChoicesTree choices() {
    // For "when a | b =>" the field is a ChoicesTree, so this returns it and range() returns null.
    // A node of any other type makes both accessors return null.
    return choices instanceof ChoicesTree choicesTree ? choicesTree : null;
  }

  @Override
  public @Nullable DiscreteRangeTree range() {
    return choices instanceof DiscreteRangeTree range ? range : null;
  }

  @Override
  public @Nullable SequenceOfStatementsTree statements() {
    return statements;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      Collections.singleton(whenKeyword),
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      Collections.singleton(choices),
      Collections.singleton(arrow),
      statements != null ? Collections.singleton(statements) : Collections.emptyList());
  }
}
