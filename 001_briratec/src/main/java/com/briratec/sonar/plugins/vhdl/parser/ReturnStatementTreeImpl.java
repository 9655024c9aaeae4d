/*
 * Node for "[label:] return [expression];". accept walks the children directly. children keeps
 * source order and drops the absent parts, so "return;" gives two children and "l: return x;"
 * gives five.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Return statement node. The label with its colon and the returned expression or condition may be
 * null.
 */
public class ReturnStatementTreeImpl extends TreeImpl implements ReturnStatementTree {

  private final @Nullable IdentifierTree label;
  private final @Nullable VhdlInternalSyntaxToken colon;
  private final VhdlInternalSyntaxToken returnKeyword;
  /**
   * The returned expression, a condition node for a conditional return, or null when nothing
   * follows return.
   */
  private final @Nullable VhdlTree expression;
  private final VhdlInternalSyntaxToken semicolon;

  public ReturnStatementTreeImpl(@Nullable IdentifierTree label, @Nullable VhdlInternalSyntaxToken colon,
    VhdlInternalSyntaxToken returnKeyword, @Nullable VhdlTree expression, VhdlInternalSyntaxToken semicolon) {
    super(Kind.RETURN_STATEMENT);
    this.label = label;
    this.colon = colon;
    this.returnKeyword = returnKeyword;
    this.expression = expression;
    this.semicolon = semicolon;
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
    return Kind.RETURN_STATEMENT;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The label and colon come from the same optional pair through labelIdentifier and labelColon,
    // so both are present or both are skipped.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      colon != null ? Collections.singleton(colon) : Collections.emptyList(),
      Collections.singleton(returnKeyword),
      expression != null ? Collections.singleton(expression) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
