/*
 * Models the "begin ... [end [label];]" block of a generate statement body. It exposes the begin
 * keyword, the statements and the optional end keyword; the end label and semicolon appear only
 * among its children. The visitor receives the node through visitGenerateStatementBodyBlock.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * "begin statements [end [label];]" of a generate statement body. The end keyword and semicolon
 * are both null or both set.
 */
public class GenerateStatementBodyBlockTreeImpl extends TreeImpl implements GenerateStatementBodyBlockTree {

  private final VhdlInternalSyntaxToken beginKeyword;
  private final List<ConcurrentStatementTree> statements;
  private final @Nullable VhdlInternalSyntaxToken endKeyword;
  /**
   * May be null even when endKeyword is set, for a plain "end;" without a label.
   */
  private final @Nullable IdentifierTree endLabel;
  private final @Nullable VhdlInternalSyntaxToken semicolon;

  public GenerateStatementBodyBlockTreeImpl(
    VhdlInternalSyntaxToken beginKeyword,
    List<ConcurrentStatementTree> statements,
    @Nullable VhdlInternalSyntaxToken endKeyword,
    @Nullable IdentifierTree endLabel,
    @Nullable VhdlInternalSyntaxToken semicolon) {
    super(Kind.GENERATE_STATEMENT_BODY_BLOCK);
    this.beginKeyword = beginKeyword;
    this.statements = statements;
    this.endKeyword = endKeyword;
    this.endLabel = endLabel;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Only the node hook is called; walking the children is left to the visitor.
    visitor.visitGenerateStatementBodyBlock(this);
  }

  @Override
  public Kind kind() {
    return Kind.GENERATE_STATEMENT_BODY_BLOCK;
  }

  @Override
  public VhdlInternalSyntaxToken beginKeyword() {
    return beginKeyword;
  }

  @Override
  public List<ConcurrentStatementTree> statements() {
    // Returned as stored; the enclosing body's statements() forwards here when a block is present.
    return statements;
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken endKeyword() {
    return endKeyword;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Absent optional parts are left out, so "begin a; b; end;" gives begin, a, b, end, ";" (five
    // children) while "begin a;" gives two.
    return Iterables.concat(
      Collections.singleton(beginKeyword),
      statements,
      endKeyword != null ? Collections.singleton(endKeyword) : Collections.emptyList(),
      endLabel != null ? Collections.singleton(endLabel) : Collections.emptyList(),
      semicolon != null ? Collections.singleton(semicolon) : Collections.emptyList());
  }
}
