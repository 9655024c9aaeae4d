/*
 * Pairs one case alternative of a case generate statement with the concurrent statements that
 * follow it. The visitor receives the node through visitGenerateCaseStatement and decides itself
 * whether to descend. Its children list the alternative first and then each statement, in order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

/**
 * One alternative of a case generate statement, followed by its concurrent statements.
 */
public class GenerateCaseStatementTreeImpl extends TreeImpl implements GenerateCaseStatementTree {

  private final CaseStatementAlternativeTree caseStatementAlternative;
  /**
   * Kept as the list passed in, not copied.
   */
  private final List<ConcurrentStatementTree> concurrentStatements;

  public GenerateCaseStatementTreeImpl(
    CaseStatementAlternativeTree caseStatementAlternative, List<ConcurrentStatementTree> concurrentStatements) {
    super(Kind.GENERATE_CASE_STATEMENT);
    this.caseStatementAlternative = caseStatementAlternative;
    this.concurrentStatements = concurrentStatements;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitGenerateCaseStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.GENERATE_CASE_STATEMENT;
  }

  @Override
  public CaseStatementAlternativeTree caseStatementAlternative() {
    return caseStatementAlternative;
  }

  @Override
  public List<ConcurrentStatementTree> concurrentStatements() {
    return concurrentStatements;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // With an empty statement list the alternative is the only child; with two statements there
    // are three children.
    return Iterables.concat(Collections.singleton(caseStatementAlternative), concurrentStatements);
  }
}
