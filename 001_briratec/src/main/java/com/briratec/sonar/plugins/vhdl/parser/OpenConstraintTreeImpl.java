/*
 * Models the VHDL "(open)" constraint as a node of three required tokens. children() returns them
 * in source order: the left parenthesis, open, then the right parenthesis. accept reaches them
 * through getChildren().
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

/**
 * Open constraint node: the parentheses around the open keyword.
 */
public class OpenConstraintTreeImpl extends TreeImpl implements OpenConstraintTree {

  /**
   * None of the three fields is nullable, so children() wraps each one directly without a null
   * check.
   */
  private final VhdlInternalSyntaxToken leftParenthesis;
  private final VhdlInternalSyntaxToken openKeyword;
  private final VhdlInternalSyntaxToken rightParenthesis;

  public OpenConstraintTreeImpl(VhdlInternalSyntaxToken leftParenthesis, VhdlInternalSyntaxToken openKeyword,
    VhdlInternalSyntaxToken rightParenthesis) {
    super(Kind.OPEN_CONSTRAINT);
    this.leftParenthesis = leftParenthesis;
    this.openKeyword = openKeyword;
    this.rightParenthesis = rightParenthesis;
  }

  /**
   * The visitor has no method for this node, so its children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    getChildren().forEach(child -> child.accept(visitor));
  }

  @Override
  public Kind kind() {
    return Kind.OPEN_CONSTRAINT;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // There are always exactly three children; for "(open)" they read "(", "open" and ")".
    return Iterables.concat(
      Collections.singleton(leftParenthesis),
      Collections.singleton(openKeyword),
      Collections.singleton(rightParenthesis));
  }
}
