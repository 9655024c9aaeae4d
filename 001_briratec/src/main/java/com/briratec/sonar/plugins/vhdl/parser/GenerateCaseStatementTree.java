package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

/**
 * One alternative of a case generate statement with its concurrent statements.
 */
public interface GenerateCaseStatementTree extends VhdlTree {

  CaseStatementAlternativeTree caseStatementAlternative();

  List<ConcurrentStatementTree> concurrentStatements();
}
