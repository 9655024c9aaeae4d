/*
 * Represents a VHDL case generate statement and serves it through the shared label and keyword
 * interface. label and endLabel give the optional labels, beginStatementKeyword gives the first
 * "generate", and endKeyword with endStatementKeyword give the closing "end generate". The
 * alternatives, declarations and concurrent statements are kept as three separate lists rather
 * than nested nodes. "begin" is nullable, since the grammar puts it only after declarations.
 * accept routes to visitCaseGenerateStatement.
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
 * Case generate statement "[label:] case expression generate alternatives [declarations begin]
 * statements end generate [label];".
 */
public class CaseGenerateStatementTreeImpl extends TreeImpl implements CaseGenerateStatementTree {

  private final @Nullable IdentifierColonTree label;
  /**
   * The case scheme node, which sits between the label and "generate" in child order.
   */
  private final GenerationSchemeCaseTree scheme;
  private final VhdlInternalSyntaxToken generateKeyword;
  /**
   * The case alternatives, placed right after "generate" in child order and exposed by
   * generateCaseStatements().
   */
  private final List<GenerateCaseStatementTree> generateCaseStatements;
  private final List<BlockDeclarativeItemTree> blockDeclarativeItems;
  /**
   * Nullable independently of blockDeclarativeItems, because the constructor does not tie the two
   * together.
   */
  private final @Nullable VhdlInternalSyntaxToken beginKeyword;
  private final List<ConcurrentStatementTree> concurrentStatements;
  private final VhdlInternalSyntaxToken endKeyword;
  private final VhdlInternalSyntaxToken endGenerateKeyword;
  private final @Nullable IdentifierTree endLabel;
  private final VhdlInternalSyntaxToken semicolon;

  public CaseGenerateStatementTreeImpl(
    @Nullable IdentifierColonTree label,
    GenerationSchemeCaseTree scheme,
    VhdlInternalSyntaxToken generateKeyword,
    List<GenerateCaseStatementTree> generateCaseStatements,
    List<BlockDeclarativeItemTree> blockDeclarativeItems,
    @Nullable VhdlInternalSyntaxToken beginKeyword,
    List<ConcurrentStatementTree> concurrentStatements,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endGenerateKeyword,
    @Nullable IdentifierTree endLabel,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.CASE_GENERATE_STATEMENT);
    this.label = label;
    this.scheme = scheme;
    this.generateKeyword = generateKeyword;
    this.generateCaseStatements = generateCaseStatements;
    this.blockDeclarativeItems = blockDeclarativeItems;
    this.beginKeyword = beginKeyword;
    this.concurrentStatements = concurrentStatements;
    this.endKeyword = endKeyword;
    this.endGenerateKeyword = endGenerateKeyword;
    this.endLabel = endLabel;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitCaseGenerateStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.CASE_GENERATE_STATEMENT;
  }

  @Override
  public @Nullable IdentifierColonTree label() {
    return label;
  }

  @Override
  public @Nullable IdentifierTree endLabel() {
    return endLabel;
  }

  /**
   * The first "generate" keyword.
   */
  @Override
  public VhdlInternalSyntaxToken beginStatementKeyword() {
    return generateKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken endKeyword() {
    return endKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken endStatementKeyword() {
    // The "generate" after "end", not the one returned by beginStatementKeyword.
    return endGenerateKeyword;
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken beginKeyword() {
    return beginKeyword;
  }

  @Override
  public List<BlockDeclarativeItemTree> blockDeclarativeItems() {
    return blockDeclarativeItems;
  }

  @Override
  public List<ConcurrentStatementTree> concurrentStatements() {
    return concurrentStatements;
  }

  @Override
  public List<GenerateCaseStatementTree> generateCaseStatements() {
    return generateCaseStatements;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The three lists are flattened between the tokens, so the children run: alternatives, then
    // declarations, then the optional "begin", then statements. With no label, no "begin", no
    // declarations, no statements and two alternatives, the children are the scheme, "generate",
    // the two alternatives, "end", "generate" and the semicolon, seven in all.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      Collections.singleton(scheme),
      Collections.singleton(generateKeyword),
      generateCaseStatements,
      blockDeclarativeItems,
      beginKeyword != null ? Collections.singleton(beginKeyword) : Collections.emptyList(),
      concurrentStatements,
      Collections.singleton(endKeyword),
      Collections.singleton(endGenerateKeyword),
      endLabel != null ? Collections.singleton(endLabel) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
