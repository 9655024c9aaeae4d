/*
 * Read view of a sequential if statement, exposing its label, condition, then branch, elsif
 * branches, optional else branch and closing tokens.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * If statement.
 */
public interface IfStatementTree extends SequentialStatementTree {

  /**
   * Null when the statement has no label.
   */
  @Nullable
  IdentifierTree label();

  VhdlInternalSyntaxToken ifKeyword();

  IfElsifConditionTree condition();

  VhdlInternalSyntaxToken thenKeyword();

  SequenceOfStatementsTree thenStatements();

  List<ElsifStatementTree> listOfElsif();

  /**
   * Null exactly when elseStatements is null.
   */
  @Nullable
  VhdlInternalSyntaxToken elseKeyword();

  /**
   * Null when there is no else branch.
   */
  @Nullable
  SequenceOfStatementsTree elseStatements();

  VhdlInternalSyntaxToken endKeyword();

  /**
   * The "if" after "end".
   */
  VhdlInternalSyntaxToken endIfKeyword();

  /**
   * Null when no label follows "end if".
   */
  @Nullable
  IdentifierTree endLabel();
}
