package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

/**
 * This interface defines the elements of a wait statement.
 */
public interface WaitStatementTree extends SequentialStatementTree {
  /**
   * The implementation lists the label, sensitivity, condition and timeout as children only when
   * they are non-null.
   */
  IdentifierTree label();

  VhdlInternalSyntaxToken waitKeyword();

  SensitivityClauseTree sensitivity();

  ConditionClauseTree condition();

  TimeoutClauseTree timeout();
}
