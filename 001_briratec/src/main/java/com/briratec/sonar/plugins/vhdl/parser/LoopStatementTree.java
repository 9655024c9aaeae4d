package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

/**
 * Loop statement: [label:] [iteration scheme] loop statements end loop [label];
 */
public interface LoopStatementTree extends BeginEndLabelAndStatementKeywordTree, SequentialStatementTree {

  /**
   * Null for a loop without for or while scheme.
   */
  @Nullable
  IterationSchemeTree iterationScheme();

  VhdlInternalSyntaxToken loopKeyword();

  SequenceOfStatementsTree statements();

  /**
   * The loop keyword after end.
   */
  VhdlInternalSyntaxToken endLoopKeyword();
}
