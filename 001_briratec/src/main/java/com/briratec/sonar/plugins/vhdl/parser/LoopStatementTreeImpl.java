/*
 * Builds the node for a loop statement, keeping every token from the optional label to the closing
 * semicolon. accept chooses among three visitor methods according to the iteration scheme. The
 * accessors serve both the loop interface and the shared begin and end keyword interface, where
 * loop tokens fill both the opening and the closing statement-keyword roles.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Loop statement node. The label, the iteration scheme and the end label may be null.
 */
public class LoopStatementTreeImpl extends TreeImpl implements LoopStatementTree {

  private final @Nullable IdentifierColonTree label;
  private final @Nullable IterationSchemeTree iterationScheme;
  private final VhdlInternalSyntaxToken loopKeyword;
  private final SequenceOfStatementsTree statements;
  private final VhdlInternalSyntaxToken endKeyword;
  /**
   * The loop token that follows end, distinct from the opening loop keyword.
   */
  private final VhdlInternalSyntaxToken endLoopKeyword;
  private final @Nullable IdentifierTree endLabel;
  private final VhdlInternalSyntaxToken semicolon;

  public LoopStatementTreeImpl(@Nullable IdentifierColonTree label, @Nullable IterationSchemeTree iterationScheme,
    VhdlInternalSyntaxToken loopKeyword, SequenceOfStatementsTree statements, VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endLoopKeyword, @Nullable IdentifierTree endLabel, VhdlInternalSyntaxToken semicolon) {
    super(Kind.LOOP_STATEMENT);
    this.label = label;
    this.iterationScheme = iterationScheme;
    this.loopKeyword = loopKeyword;
    this.statements = statements;
    this.endKeyword = endKeyword;
    this.endLoopKeyword = endLoopKeyword;
    this.endLabel = endLabel;
    this.semicolon = semicolon;
  }

  /**
   * The visit depends on the iteration scheme: for, while, or none for an infinite loop.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The null check must come first because the next branch calls is() on the scheme. Any
    // non-null scheme that is not a while scheme is taken as a for loop. For 'while x loop' the
    // scheme kind is ITERATION_SCHEME_WHILE, so visitWhileLoopStatement is called.
    if (iterationScheme == null) {
      visitor.visitInfiniteLoopStatement(this);
    } else if (iterationScheme.is(Kind.ITERATION_SCHEME_WHILE)) {
      visitor.visitWhileLoopStatement(this);
    } else {
      visitor.visitForLoopStatement(this);
    }
  }

  @Override
  public Kind kind() {
    return Kind.LOOP_STATEMENT;
  }

  @Override
  public @Nullable IdentifierColonTree label() {
    return label;
  }

  @Override
  public @Nullable IterationSchemeTree iterationScheme() {
    return iterationScheme;
  }

  @Override
  public VhdlInternalSyntaxToken loopKeyword() {
    return loopKeyword;
  }

  /**
   * The loop keyword also opens the statement.
   */
  @Override
  public VhdlInternalSyntaxToken beginStatementKeyword() {
    return loopKeyword;
  }

  @Override
  public SequenceOfStatementsTree statements() {
    return statements;
  }

  @Override
  public VhdlInternalSyntaxToken endKeyword() {
    return endKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken endLoopKeyword() {
    return endLoopKeyword;
  }

  /**
   * Pairs with beginStatementKeyword: both ends of the statement report a loop token, the opening
   * one and the one after end.
   */
  @Override
  public VhdlInternalSyntaxToken endStatementKeyword() {
    return endLoopKeyword;
  }

  @Override
  public @Nullable IdentifierTree endLabel() {
    return endLabel;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // An absent label, scheme or end label is dropped: a bare 'loop ... end loop;' yields five
    // children, and 'l: for i in 0 to 3 loop ... end loop l;' yields all eight.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      iterationScheme != null ? Collections.singleton(iterationScheme) : Collections.emptyList(),
      Collections.singleton(loopKeyword),
      Collections.singleton(statements),
      Collections.singleton(endKeyword),
      Collections.singleton(endLoopKeyword),
      endLabel != null ? Collections.singleton(endLabel) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
