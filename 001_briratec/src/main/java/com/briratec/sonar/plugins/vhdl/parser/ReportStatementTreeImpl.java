/*
 * Node for "[label:] report expression [severity expression];". TreeFactory.newReportStatementTree
 * splits the optional label pair into label and colon, and the optional severity pair into keyword
 * and expression, so each pair is either fully set or fully null. accept walks the children, and
 * children leaves out every null part.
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
 * Report statement node. The label with its colon and the severity part may be null.
 */
public class ReportStatementTreeImpl extends TreeImpl implements ReportStatementTree {

  /**
   * The label and its colon come from the same optional tuple, so they are null together.
   */
  private final @Nullable IdentifierTree label;
  private final @Nullable VhdlInternalSyntaxToken colon;
  private final VhdlInternalSyntaxToken reportKeyword;
  private final VhdlTree report;
  /**
   * Null together with severity when the statement has no severity part.
   */
  private final @Nullable VhdlInternalSyntaxToken severityKeyword;
  private final @Nullable VhdlTree severity;
  private final VhdlInternalSyntaxToken semicolon;

  public ReportStatementTreeImpl(@Nullable IdentifierTree label, @Nullable VhdlInternalSyntaxToken colon,
    VhdlInternalSyntaxToken reportKeyword, VhdlTree report, @Nullable VhdlInternalSyntaxToken severityKeyword,
    @Nullable VhdlTree severity, VhdlInternalSyntaxToken semicolon) {
    super(Kind.REPORT_STATEMENT);
    this.label = label;
    this.colon = colon;
    this.reportKeyword = reportKeyword;
    this.report = report;
    this.severityKeyword = severityKeyword;
    this.severity = severity;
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
    return Kind.REPORT_STATEMENT;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Each nullable part adds an empty list when it is absent. So "report msg;" gives three
    // children (report, message, semicolon), while "l: report msg severity note;" gives seven.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      colon != null ? Collections.singleton(colon) : Collections.emptyList(),
      Collections.singleton(reportKeyword),
      Collections.singleton(report),
      severityKeyword != null ? Collections.singleton(severityKeyword) : Collections.emptyList(),
      severity != null ? Collections.singleton(severity) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
