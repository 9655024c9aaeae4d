/*
 * Holds a condition clause node: the introducing keyword token and the condition subtree, both
 * fixed at construction. Visitors reach it via visitConditionClause; only the condition has an
 * accessor.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ConditionClauseTreeImpl extends TreeImpl implements ConditionClauseTree {

  private final VhdlInternalSyntaxToken untilKeyword;
  private final VhdlTree condition;

  public ConditionClauseTreeImpl(VhdlInternalSyntaxToken untilKeyword, VhdlTree condition) {
    super(Kind.CONDITION_CLAUSE);
    this.untilKeyword = untilKeyword;
    this.condition = condition;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitConditionClause(this);
  }

  @Override
  public Kind kind() {
    return Kind.CONDITION_CLAUSE;
  }

  @Override
  public VhdlTree condition() {
    return condition;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Both parts are wrapped unconditionally, so the iterable always has two entries, keyword
    // first, then condition; the keyword is reachable only through this method.
    return Iterables.concat(
      Collections.singleton(untilKeyword),
      Collections.singleton(condition));
  }
}
