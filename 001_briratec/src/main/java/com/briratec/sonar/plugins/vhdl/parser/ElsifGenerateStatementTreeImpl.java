/*
 * Stores one elsif branch of an if generate statement, using the api package's VhdlSyntaxToken
 * rather than the internal token type the sibling nodes use. Accessors return every stored part,
 * and accept() hands the node to its single callback. children() lists the parts in source order
 * and leaves out the label when it is absent.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Elsif branch of an if generate, "elsif [label:] condition generate body". Only the label is
 * optional.
 */
public class ElsifGenerateStatementTreeImpl extends TreeImpl implements ElsifGenerateStatementTree {

  private final VhdlSyntaxToken elsifKeyword;
  /**
   * Null when the branch has no "label:" prefix, and this is the only part that can be missing.
   */
  private final @Nullable IdentifierColonTree alternativeLabel;
  /**
   * Typed as a general VhdlTree, so any expression tree can stand as the condition.
   */
  private final VhdlTree condition;
  private final VhdlSyntaxToken generateKeyword;
  private final GenerateStatementBodyTree body;

  public ElsifGenerateStatementTreeImpl(
    VhdlSyntaxToken elsifKeyword,
    @Nullable IdentifierColonTree alternativeLabel,
    VhdlTree condition,
    VhdlSyntaxToken generateKeyword,
    GenerateStatementBodyTree body) {
    super(Kind.ELSIF_GENERATE_STATEMENT);
    this.elsifKeyword = elsifKeyword;
    this.alternativeLabel = alternativeLabel;
    this.condition = condition;
    this.generateKeyword = generateKeyword;
    this.body = body;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitElsifGenerateStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.ELSIF_GENERATE_STATEMENT;
  }

  @Override
  public VhdlSyntaxToken elsifKeyword() {
    return elsifKeyword;
  }

  @Override
  public @Nullable IdentifierColonTree alternativeLabel() {
    return alternativeLabel;
  }

  @Override
  public VhdlTree condition() {
    return condition;
  }

  @Override
  public VhdlSyntaxToken generateKeyword() {
    return generateKeyword;
  }

  @Override
  public GenerateStatementBodyTree body() {
    return body;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // With a label the sequence is elsif, label, condition, generate and body, which is five
    // children; without a label it is four.
    return Iterables.concat(
      Collections.singleton(elsifKeyword),
      alternativeLabel != null ? Collections.singleton(alternativeLabel) : Collections.emptyList(),
      Collections.singleton(condition),
      Collections.singleton(generateKeyword),
      Collections.singleton(body));
  }
}
