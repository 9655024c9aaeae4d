/*
 * Tree node for the else branch of a VHDL if-generate statement, keeping its keywords, optional
 * label and body in final fields. The constructor takes the parts in source order, and children()
 * returns them in that order for tree walks. Only the alternative label is marked nullable.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

public class ElseGenerateStatementTreeImpl extends TreeImpl implements ElseGenerateStatementTree {

  private final VhdlSyntaxToken elseKeyword;
  /**
   * Null when no `label:` stands between else and generate.
   */
  private final @Nullable IdentifierColonTree alternativeLabel;
  private final VhdlSyntaxToken generateKeyword;
  private final GenerateStatementBodyTree body;

  public ElseGenerateStatementTreeImpl(
          VhdlSyntaxToken elseKeyword,
          @Nullable IdentifierColonTree alternativeLabel,
          VhdlSyntaxToken generateKeyword,
          GenerateStatementBodyTree body) {
    super(Kind.ELSE_GENERATE_STATEMENT);
    this.elseKeyword = elseKeyword;
    this.alternativeLabel = alternativeLabel;
    this.generateKeyword = generateKeyword;
    this.body = body;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitElseGenerateStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.ELSE_GENERATE_STATEMENT;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // `else generate ...` yields three children; `else alt: generate ...` puts the label between
    // else and generate, giving four.
    return Iterables.concat(Collections.singleton(elseKeyword),
            alternativeLabel != null ? Collections.singleton(alternativeLabel) : Collections.emptyList(),
            Collections.singleton(generateKeyword),
            Collections.singleton(body));
  }

  @Override
  public VhdlSyntaxToken elseKeyword() {
    return elseKeyword;
  }

  @Override
  public @Nullable IdentifierColonTree alternativeLabel() {
    return alternativeLabel;
  }

  @Override
  public VhdlSyntaxToken generateKeyword() {
    return generateKeyword;
  }

  @Override
  public GenerateStatementBodyTree body() {
    return body;
  }

}
