/*
 * Represents a parsed VHDL wait statement as a tree node: an optional label and colon, the wait
 * keyword, optional sensitivity, condition and timeout clauses, and the closing semicolon.
 * Visitors reach it through accept, and tree walkers through children, which lists the parts in
 * source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class WaitStatementTreeImpl extends TreeImpl implements WaitStatementTree {
  /**
   * Label and colon are null when the statement has no label; the colon has no accessor and can be
   * reached only through children.
   */
  IdentifierTree label;
  VhdlInternalSyntaxToken colonToken;
  VhdlInternalSyntaxToken waitToken;
  /**
   * Each clause is null when it does not appear in the statement.
   */
  SensitivityClauseTree sensitivity;
  ConditionClauseTree condition;
  TimeoutClauseTree timeout;
  VhdlInternalSyntaxToken semiPunc;

  public WaitStatementTreeImpl(IdentifierTree label, VhdlInternalSyntaxToken colonToken, VhdlInternalSyntaxToken waitToken,
                               SensitivityClauseTree sensitivity, ConditionClauseTree condition, TimeoutClauseTree timeout,
                               VhdlInternalSyntaxToken semiPunc) {
    super(Kind.WAIT_STATEMENT);
    this.label = label;
    this.colonToken = colonToken;
    this.waitToken = waitToken;
    this.sensitivity = sensitivity;
    this.condition = condition;
    this.timeout = timeout;
    this.semiPunc = semiPunc;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitWaitStatement(this);
  }

  @Override
  public IdentifierTree label() {
    return label;
  }

  @Override
  public VhdlInternalSyntaxToken waitKeyword() {
    return waitToken;
  }

  @Override
  public SensitivityClauseTree sensitivity() {
    return sensitivity;
  }

  @Override
  public ConditionClauseTree condition() {
    return condition;
  }

  @Override
  public TimeoutClauseTree timeout() {
    return timeout;
  }

  @Override
  public Kind kind() {
    return Kind.WAIT_STATEMENT;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Null optional parts are skipped so the sequence holds no null entries, while the wait
    // keyword and semicolon are always included; for example "wait until done;" yields the wait
    // keyword, the condition and the semicolon.
    return Iterables.concat(label != null ? Collections.singleton(label) : Collections.emptyList(),
      colonToken != null ? Collections.singleton(colonToken) : Collections.emptyList(),
      Collections.singletonList(waitToken),
      sensitivity != null ? Collections.singleton(sensitivity) : Collections.emptyList(),
      condition != null ? Collections.singleton(condition) : Collections.emptyList(),
      timeout != null ? Collections.singleton(timeout) : Collections.emptyList(),
      Collections.singletonList(semiPunc));
  }
}
