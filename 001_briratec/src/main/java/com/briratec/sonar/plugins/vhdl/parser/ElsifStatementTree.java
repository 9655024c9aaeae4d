/*
 * Read-only view of one elsif branch: its two keyword tokens, the branch condition, and the
 * statements run when that condition holds.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

/**
 * Elsif branch of an if statement.
 */
public interface ElsifStatementTree extends VhdlTree {

  VhdlInternalSyntaxToken elsifKeyword();

  IfElsifConditionTree condition();

  VhdlInternalSyntaxToken thenKeyword();

  SequenceOfStatementsTree thenStatements();
}
