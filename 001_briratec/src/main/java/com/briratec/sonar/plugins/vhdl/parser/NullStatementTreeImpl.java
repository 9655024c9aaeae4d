/*
 * Models a VHDL null statement as a node whose children are its tokens in source order. Only the
 * label and colon may be null, and children() leaves them out when absent. accept relies on
 * getChildren() to reach those tokens.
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
 * Null statement node: optional label and colon, the null keyword and the semicolon.
 */
public class NullStatementTreeImpl extends TreeImpl implements NullStatementTree {

  /**
   * Label and colon form the optional "label:" prefix, so both are present or both null.
   */
  private final @Nullable IdentifierTree label;
  private final @Nullable VhdlInternalSyntaxToken colon;
  private final VhdlInternalSyntaxToken nullKeyword;
  private final VhdlInternalSyntaxToken semicolon;

  public NullStatementTreeImpl(@Nullable IdentifierTree label, @Nullable VhdlInternalSyntaxToken colon,
    VhdlInternalSyntaxToken nullKeyword, VhdlInternalSyntaxToken semicolon) {
    // The kind passed to super matches the constant returned by kind().
    super(Kind.NULL_STATEMENT);
    this.label = label;
    this.colon = colon;
    this.nullKeyword = nullKeyword;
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
    return Kind.NULL_STATEMENT;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // For "skip: null;" this yields skip, the colon, null and the semicolon; for a plain "null;"
    // only the last two.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      colon != null ? Collections.singleton(colon) : Collections.emptyList(),
      Collections.singleton(nullKeyword),
      Collections.singleton(semicolon));
  }
}
