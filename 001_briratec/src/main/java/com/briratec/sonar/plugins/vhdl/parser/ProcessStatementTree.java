/*
 * Process statement node exposing its optional sensitivity list, declarative part, statement body
 * and keyword tokens. hasAllAsSensitivity separates a non-list sensitivity node from an ordinary
 * list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface ProcessStatementTree extends EntityStatementTree, ConcurrentStatementTree, BeginEndLabelAndStatementKeywordTree {

  @Nullable
  SensitivityListTree sensitivity();
  ProcessDeclarativePartTree declarativePart();
  ProcessStatementPartTree statementPart();

  @Nullable
  VhdlInternalSyntaxToken isKeyword();

  VhdlInternalSyntaxToken beginKeyword();

  boolean hasAllAsSensitivity();
}
