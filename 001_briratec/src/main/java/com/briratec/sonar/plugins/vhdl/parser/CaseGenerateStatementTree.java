package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Case generate statement. beginStatementKeyword is the "generate" keyword.
 */
public interface CaseGenerateStatementTree extends BeginEndLabelAndStatementKeywordTree, ConcurrentStatementTree {

  /**
   * Null when the statement has no "begin".
   */
  @Nullable
  VhdlInternalSyntaxToken beginKeyword();

  List<BlockDeclarativeItemTree> blockDeclarativeItems();

  List<ConcurrentStatementTree> concurrentStatements();

  List<GenerateCaseStatementTree> generateCaseStatements();
}
