package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

/**
 * One "when choices =>" branch of a case statement or of a case generate statement.
 */
public interface CaseStatementAlternativeTree extends VhdlTree {

  VhdlInternalSyntaxToken whenKeyword();

  /**
   * Null when the alternative is given as a range.
   */
  @Nullable
  ChoicesTree choices();

  /**
   * Null unless the alternative is given as a range attribute.
   */
  @Nullable
  DiscreteRangeTree range();

  @Nullable
  SequenceOfStatementsTree statements();
}
