/*
 * Holds a selected variable assignment: an optional label, the with keyword, the selector
 * expression, the select keyword, an optional question mark, the target, the assignment token, the
 * selected expression alternatives and the semicolon. Apart from kind it offers no accessors. Its
 * parts are reachable only through children, which lists them in source order, and through the
 * single visitSelectedVariableAssignment callback.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class SelectedVariableAssignmentTreeImpl extends TreeImpl implements SelectedVariableAssignmentTree {
  @Nullable
  private final IdentifierColonTree label;
  private final VhdlInternalSyntaxToken withKeyword;
  private final VhdlTree expression;
  private final VhdlInternalSyntaxToken selectKeyword;
  @Nullable
  private final VhdlInternalSyntaxToken questionMark;
  private final TargetTree target;
  private final VhdlInternalSyntaxToken assign;
  /**
   * Typed as plain VhdlTree, so any node kind is accepted; children adds the entries in list order
   * between the assignment token and the semicolon.
   */
  private final List<VhdlTree> selectedExpressions;
  private final VhdlInternalSyntaxToken semicolon;

  public SelectedVariableAssignmentTreeImpl(@Nullable IdentifierColonTree label, VhdlInternalSyntaxToken withKeyword, VhdlTree expression,
                                            VhdlInternalSyntaxToken selectKeyword, @Nullable VhdlInternalSyntaxToken questionMark, TargetTree target, VhdlInternalSyntaxToken assign,
                                            List<VhdlTree> selectedExpressions, VhdlInternalSyntaxToken semicolon) {
    super(Kind.SELECTED_VARIABLE_ASSIGNMENT);
    this.label = label;
    this.withKeyword = withKeyword;
    this.expression = expression;
    this.selectKeyword = selectKeyword;
    this.questionMark = questionMark;
    this.target = target;
    this.assign = assign;
    this.selectedExpressions = selectedExpressions;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSelectedVariableAssignment(this);
  }

  @Override
  public Kind kind() {
    return VhdlTree.Kind.SELECTED_VARIABLE_ASSIGNMENT;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Builds a fresh list on each call and drops a null label or question mark. Without either,
    // the result has six fixed nodes plus one per alternative; two alternatives give eight.
    List<VhdlTree> nodes = new ArrayList<>();
    if (label != null) {
      nodes.add(label);
    }
    nodes.add(withKeyword);
    nodes.add(expression);
    nodes.add(selectKeyword);
    if (questionMark != null) {
      nodes.add(questionMark);
    }
    nodes.add(target);
    nodes.add(assign);
    selectedExpressions.forEach(nodes::add);
    nodes.add(semicolon);
    return Iterables.concat(nodes);
  }
}
