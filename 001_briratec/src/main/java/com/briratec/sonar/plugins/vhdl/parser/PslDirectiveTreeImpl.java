/*
 * Syntax tree node for a PSL directive. It holds an optional label and colon, an optional strong
 * keyword, the directive keyword, a property, an optional comma and second property, optional
 * report and severity parts, and the closing semicolon. The parser passes every token and subtree
 * in. Getters expose the meaningful parts, while punctuation such as the colon, the comma and the
 * report and severity keywords can be reached only through children().
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public class PslDirectiveTreeImpl extends TreeImpl implements PslDirectiveTree {

  /**
   * Optional pieces come in pairs with their punctuation: label with colon, comma with
   * otherProperty, and each keyword with its value. The constructor does not check that both
   * halves of a pair are present together.
   */
  private final @Nullable VhdlInternalSyntaxToken label;
  private final @Nullable VhdlInternalSyntaxToken colon;
  private final @Nullable VhdlInternalSyntaxToken strongKeyword;
  private final VhdlInternalSyntaxToken directiveKeyword;
  private final PslTemporalTree property;
  private final @Nullable VhdlInternalSyntaxToken comma;
  private final @Nullable PslPropertyTree otherProperty;
  private final @Nullable VhdlInternalSyntaxToken reportKeyword;
  private final @Nullable VhdlTree report;
  private final @Nullable VhdlInternalSyntaxToken severityKeyword;
  private final @Nullable VhdlTree severity;
  private final VhdlInternalSyntaxToken semicolon;

  public PslDirectiveTreeImpl(
    @Nullable VhdlInternalSyntaxToken label,
    @Nullable VhdlInternalSyntaxToken colon,
    @Nullable VhdlInternalSyntaxToken strongKeyword,
    VhdlInternalSyntaxToken directiveKeyword,
    PslTemporalTree property,
    @Nullable VhdlInternalSyntaxToken comma,
    @Nullable PslPropertyTree otherProperty,
    @Nullable VhdlInternalSyntaxToken reportKeyword,
    @Nullable VhdlTree report,
    @Nullable VhdlInternalSyntaxToken severityKeyword,
    @Nullable VhdlTree severity,
    VhdlInternalSyntaxToken semicolon
  ) {
    super(Kind.PSL_DIRECTIVE);
    this.label = label;
    this.colon = colon;
    this.strongKeyword = strongKeyword;
    this.directiveKeyword = directiveKeyword;
    this.property = property;
    this.comma = comma;
    this.otherProperty = otherProperty;
    this.reportKeyword = reportKeyword;
    this.report = report;
    this.severityKeyword = severityKeyword;
    this.severity = severity;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslDirective(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_DIRECTIVE;
  }

  /**
   * Returns null when no label was parsed.
   */
  @Override
  public VhdlInternalSyntaxToken label() {
    return label;
  }

  @Override
  public VhdlInternalSyntaxToken strongKeyword() {
    return strongKeyword;
  }

  @Override
  public VhdlInternalSyntaxToken directiveKeyword() {
    return directiveKeyword;
  }

  @Override
  public PslTemporalTree property() {
    return property;
  }

  @Override
  public PslPropertyTree otherProperty() {
    return otherProperty;
  }

  @Override
  public VhdlTree report() {
    return report;
  }

  @Override
  public VhdlTree severity() {
    return severity;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // PslNodes.of keeps the twelve parts in source order and drops nulls, so a directive with only
    // its keyword, property and semicolon yields three children.
    return PslNodes.of(label, colon, strongKeyword, directiveKeyword, property, comma, otherProperty, reportKeyword, report, severityKeyword, severity, semicolon);
  }
}
