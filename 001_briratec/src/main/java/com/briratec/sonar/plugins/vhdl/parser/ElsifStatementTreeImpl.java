/*
 * Immutable syntax node for one elsif branch, built by the parser and reached by visitors through
 * visitElsifStatement. The accessors return the stored parts unchanged, and children() yields them
 * in source order for generic tree walks.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * Elsif branch of an if statement, "elsif condition then statements".
 */
public class ElsifStatementTreeImpl extends TreeImpl implements ElsifStatementTree {

  private final VhdlInternalSyntaxToken elsifKeyword;
  private final IfElsifConditionTree condition;
  private final VhdlInternalSyntaxToken thenKeyword;
  private final SequenceOfStatementsTree thenStatements;

  public ElsifStatementTreeImpl(
    VhdlInternalSyntaxToken elsifKeyword,
    IfElsifConditionTree condition,
    VhdlInternalSyntaxToken thenKeyword,
    SequenceOfStatementsTree thenStatements) {
    super(Kind.ELSIF_STATEMENT);
    this.elsifKeyword = elsifKeyword;
    this.condition = condition;
    this.thenKeyword = thenKeyword;
    this.thenStatements = thenStatements;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // accept itself does not descend into the condition or the statements; only
    // visitElsifStatement receives this node.
    visitor.visitElsifStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.ELSIF_STATEMENT;
  }

  @Override
  public VhdlInternalSyntaxToken elsifKeyword() {
    return elsifKeyword;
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
  protected Iterable<VhdlTree> children() {
    // Source order is elsif, condition, then, statements. None of them is null-guarded, so all
    // four constructor arguments are expected to be set.
    return Iterables.concat(
      Collections.singleton(elsifKeyword),
      Collections.singleton(condition),
      Collections.singleton(thenKeyword),
      Collections.singleton(thenStatements));
  }
}
