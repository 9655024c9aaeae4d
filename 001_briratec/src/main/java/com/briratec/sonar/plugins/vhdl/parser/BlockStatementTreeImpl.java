/*
 * Represents a full VHDL block statement, from its mandatory label through the closing semicolon,
 * as fifteen fields set once in the constructor. The header, declarative part and statement part
 * are separate nodes that are always present, even when empty, so they give walkers fixed anchors
 * around the "begin" token. Only the guard parentheses and condition, the "is" keyword and the
 * closing label are nullable. Visiting goes through visitBlockStatement. The accessors expose the
 * label, the "block" and "end" keywords and the optional end label.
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
 * Block statement "label : block [(guard)] [is] header declarations begin statements end block
 * [label];". The "begin" keyword is a direct child.
 */
public class BlockStatementTreeImpl extends TreeImpl implements BlockStatementTree {

  private final IdentifierTree identifier;
  private final VhdlInternalSyntaxToken colon;
  private final VhdlInternalSyntaxToken blockKeyword;
  private final @Nullable VhdlInternalSyntaxToken guardLeftParenthesis;
  /**
   * Typed only as VhdlTree, so any expression node can stand as the guard.
   */
  private final @Nullable VhdlTree guardCondition;
  private final @Nullable VhdlInternalSyntaxToken guardRightParenthesis;
  private final @Nullable VhdlInternalSyntaxToken isKeyword;
  /**
   * Always present; an empty header simply contributes no children of its own.
   */
  private final BlockHeaderTree header;
  private final BlockDeclarativePartTree declarativePart;
  private final VhdlInternalSyntaxToken beginKeyword;
  private final BlockStatementPartTree statementPart;
  private final VhdlInternalSyntaxToken endKeyword;
  /**
   * The "block" keyword that follows "end", distinct from blockKeyword at the start of the
   * statement.
   */
  private final VhdlInternalSyntaxToken endBlockKeyword;
  private final @Nullable IdentifierTree endIdentifier;
  private final VhdlInternalSyntaxToken semicolon;

  public BlockStatementTreeImpl(
    IdentifierTree identifier,
    VhdlInternalSyntaxToken colon,
    VhdlInternalSyntaxToken blockKeyword,
    @Nullable VhdlInternalSyntaxToken guardLeftParenthesis,
    @Nullable VhdlTree guardCondition,
    @Nullable VhdlInternalSyntaxToken guardRightParenthesis,
    @Nullable VhdlInternalSyntaxToken isKeyword,
    BlockHeaderTree header,
    BlockDeclarativePartTree declarativePart,
    VhdlInternalSyntaxToken beginKeyword,
    BlockStatementPartTree statementPart,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endBlockKeyword,
    @Nullable IdentifierTree endIdentifier,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.BLOCK_STATEMENT);
    this.identifier = identifier;
    this.colon = colon;
    this.blockKeyword = blockKeyword;
    this.guardLeftParenthesis = guardLeftParenthesis;
    this.guardCondition = guardCondition;
    this.guardRightParenthesis = guardRightParenthesis;
    this.isKeyword = isKeyword;
    this.header = header;
    this.declarativePart = declarativePart;
    // Kept directly on this node rather than in either part, which is why the declarative and
    // statement parts carry no tokens.
    this.beginKeyword = beginKeyword;
    this.statementPart = statementPart;
    this.endKeyword = endKeyword;
    this.endBlockKeyword = endBlockKeyword;
    this.endIdentifier = endIdentifier;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitBlockStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.BLOCK_STATEMENT;
  }

  @Override
  public VhdlInternalSyntaxToken blockKeyword() {
    return blockKeyword;
  }

  @Override
  public IdentifierTree identifier() {
    return identifier;
  }

  @Override
  public VhdlInternalSyntaxToken endKeyword() {
    return endKeyword;
  }

  @Override
  public @Nullable IdentifierTree endIdentifier() {
    return endIdentifier;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Order mirrors the source. For "b1 : block begin end block;" the children are the label, the
    // colon, "block", the empty header, the empty declarative part, "begin", the empty statement
    // part, "end", "block" and the semicolon, ten in all. A guard adds up to three children
    // between "block" and "is".
    return Iterables.concat(
      Collections.singleton(identifier),
      Collections.singleton(colon),
      Collections.singleton(blockKeyword),
      guardLeftParenthesis != null ? Collections.singleton(guardLeftParenthesis) : Collections.emptyList(),
      guardCondition != null ? Collections.singleton(guardCondition) : Collections.emptyList(),
      guardRightParenthesis != null ? Collections.singleton(guardRightParenthesis) : Collections.emptyList(),
      isKeyword != null ? Collections.singleton(isKeyword) : Collections.emptyList(),
      Collections.singleton(header),
      Collections.singleton(declarativePart),
      Collections.singleton(beginKeyword),
      Collections.singleton(statementPart),
      Collections.singleton(endKeyword),
      Collections.singleton(endBlockKeyword),
      endIdentifier != null ? Collections.singleton(endIdentifier) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
