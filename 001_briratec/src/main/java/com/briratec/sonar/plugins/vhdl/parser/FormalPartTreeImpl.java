/*
 * Syntax node for the formal part of an association: a plain name, or a conversion name wrapping a
 * formal in parentheses. Only the leading name has a getter; the parentheses and inner formal are
 * reachable solely as children. Visiting passes straight through to the children, so a visitor
 * meets them in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Formal part "name" or "name(formal)"; the parentheses and the inner name are all null or all
 * set.
 */
public class FormalPartTreeImpl extends TreeImpl implements FormalPartTree {

  private final NameTree name;
  /**
   * Set together with formal and rightParenthesis, or all three null when the formal is a plain
   * name.
   */
  private final @Nullable VhdlInternalSyntaxToken leftParenthesis;
  private final @Nullable NameTree formal;
  private final @Nullable VhdlInternalSyntaxToken rightParenthesis;

  public FormalPartTreeImpl(
    NameTree name,
    @Nullable VhdlInternalSyntaxToken leftParenthesis,
    @Nullable NameTree formal,
    @Nullable VhdlInternalSyntaxToken rightParenthesis) {
    super(Kind.FORMAL_PART);
    this.name = name;
    this.leftParenthesis = leftParenthesis;
    this.formal = formal;
    this.rightParenthesis = rightParenthesis;
  }

  /**
   * There is no dedicated visit method, so the children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // No visit hook fires for this node itself; each child dispatches on its own.
    for (VhdlTree child : getChildren()) {
      child.accept(visitor);
    }
  }

  @Override
  public Kind kind() {
    return Kind.FORMAL_PART;
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Null optional parts are skipped rather than added as null children, so "x" yields one child
    // and "f(x)" yields four: f, "(", x, ")".
    return Iterables.concat(
      Collections.singleton(name),
      leftParenthesis != null ? Collections.singleton(leftParenthesis) : Collections.emptyList(),
      formal != null ? Collections.singleton(formal) : Collections.emptyList(),
      rightParenthesis != null ? Collections.singleton(rightParenthesis) : Collections.emptyList());
  }
}
