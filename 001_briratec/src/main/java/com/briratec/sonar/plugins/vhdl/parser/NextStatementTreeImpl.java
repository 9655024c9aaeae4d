/*
 * Holds the tokens and subtrees of a VHDL next statement and hands them to a visitor. The
 * constructor stores each part as given. children() then joins the parts that are present in
 * source order, dropping each null optional part, and accept walks what getChildren() returns, so
 * the node itself never reaches a visitor method.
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
 * Next statement node. Only the next keyword and the semicolon are always present.
 */
public class NextStatementTreeImpl extends TreeImpl implements NextStatementTree {

  /**
   * Label and colon come from the same "label:" prefix, so they are meant to be set together or
   * both left null.
   */
  private final @Nullable IdentifierTree label;
  private final @Nullable VhdlInternalSyntaxToken colon;
  private final VhdlInternalSyntaxToken nextKeyword;
  /**
   * Null when the statement names no loop, in which case VHDL applies it to the innermost
   * enclosing loop.
   */
  private final @Nullable IdentifierTree loopLabel;
  private final @Nullable VhdlInternalSyntaxToken whenKeyword;
  /**
   * Kept as a plain VhdlTree, so any expression node fits; whenKeyword and condition together form
   * the "when condition" suffix.
   */
  private final @Nullable VhdlTree condition;
  private final VhdlInternalSyntaxToken semicolon;

  public NextStatementTreeImpl(@Nullable IdentifierTree label, @Nullable VhdlInternalSyntaxToken colon,
    VhdlInternalSyntaxToken nextKeyword, @Nullable IdentifierTree loopLabel, @Nullable VhdlInternalSyntaxToken whenKeyword,
    @Nullable VhdlTree condition, VhdlInternalSyntaxToken semicolon) {
    // The kind given to super is the same constant kind() returns; change both together.
    super(Kind.NEXT_STATEMENT);
    this.label = label;
    this.colon = colon;
    this.nextKeyword = nextKeyword;
    this.loopLabel = loopLabel;
    this.whenKeyword = whenKeyword;
    this.condition = condition;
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
    return Kind.NEXT_STATEMENT;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Trace: for "next outer when done;" the children are next, outer, when, done and the
    // semicolon; for "L: next;" they are L, the colon, next and the semicolon.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      colon != null ? Collections.singleton(colon) : Collections.emptyList(),
      Collections.singleton(nextKeyword),
      loopLabel != null ? Collections.singleton(loopLabel) : Collections.emptyList(),
      whenKeyword != null ? Collections.singleton(whenKeyword) : Collections.emptyList(),
      condition != null ? Collections.singleton(condition) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
