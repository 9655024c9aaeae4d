/*
 * Represents a sensitivity clause as the on keyword followed by a sensitivity list. The accessor
 * exposes only the list. children returns the keyword and then the list, so tree walks also reach
 * the keyword token.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class SensitivityClauseTreeImpl extends TreeImpl implements SensitivityClauseTree {

  private final VhdlInternalSyntaxToken onKeyword;
  private final SensitivityListTree sensitivity;

  public SensitivityClauseTreeImpl(VhdlInternalSyntaxToken onKeyword, SensitivityListTree sensitivity) {
    super(Kind.SENSITIVITY_CLAUSE);
    this.onKeyword = onKeyword;
    this.sensitivity = sensitivity;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Only visitSensitivityClause is called here; whether the list is visited next is up to the
    // visitor.
    visitor.visitSensitivityClause(this);
  }

  @Override
  public Kind kind() {
    return Kind.SENSITIVITY_CLAUSE;
  }

  @Override
  public SensitivityListTree sensitivity() {
    return sensitivity;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(Collections.singleton(onKeyword), Collections.singleton(sensitivity));
  }
}
