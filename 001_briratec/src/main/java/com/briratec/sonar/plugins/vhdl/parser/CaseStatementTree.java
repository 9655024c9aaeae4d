package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

/**
 * Case statement. beginStatementKeyword is the "case" keyword.
 */
public interface CaseStatementTree extends BeginEndLabelAndStatementKeywordTree, SequentialStatementTree {

  List<CaseStatementAlternativeTree> alternatives();
}
