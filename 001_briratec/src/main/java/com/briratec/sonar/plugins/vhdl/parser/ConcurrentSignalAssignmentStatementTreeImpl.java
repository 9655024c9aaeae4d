/*
 * Builds the syntax-tree node for a concurrent signal assignment, holding an optional label and
 * colon, an optional postponed keyword, and exactly one of a conditional or a selected waveform
 * assignment. The constructor enforces the one-of rule, so callers of the two accessors can rely
 * on exactly one of them returning non-null. Visitors reach it through
 * visitConcurrentSignalAssignmentStatement, and children gives generic walks its existing parts in
 * field order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ConcurrentSignalAssignmentStatementTreeImpl extends TreeImpl implements ConcurrentSignalAssignmentStatementTree {
  IdentifierTree label;
  VhdlInternalSyntaxToken colonToken;
  VhdlInternalSyntaxToken postponedToken;
  ConditionalSignalAssignmentTree conditionalAssignment;
  SelectedWaveformSignalAssignmentTree selectedAssignment;

  public ConcurrentSignalAssignmentStatementTreeImpl(IdentifierTree label, VhdlInternalSyntaxToken colonToken, VhdlInternalSyntaxToken postponedToken, ConditionalSignalAssignmentTree conditionalAssignment, SelectedWaveformSignalAssignmentTree selectedAssignment) {
    super(Kind.CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT);
    this.label = label;
    this.colonToken = colonToken;
    this.postponedToken = postponedToken;
    // Both checks run before the assignment fields are set, throwing IllegalArgumentException when
    // neither or both forms are supplied; label, colon and postponed token may still be null.
    if ((conditionalAssignment == null) && (selectedAssignment == null)) {
      throw new IllegalArgumentException("Both conditionalAssignment / selectedAssignment cannot be null. One and only one of them must be defined.");
    } else if ((conditionalAssignment != null) && (selectedAssignment != null)) {
      throw new IllegalArgumentException("Both conditionalAssignment / selectedAssignment cannot be defined. One and only one of them must be not null.");
    }
    this.conditionalAssignment = conditionalAssignment;
    this.selectedAssignment = selectedAssignment;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitConcurrentSignalAssignmentStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT;
  }

  @Override
  public IdentifierTree label() {
    return this.label;
  }

  @Override
  public boolean isPostponed() {
    return postponedToken != null;
  }

  @Override
  public ConditionalSignalAssignmentTree conditionalAssignment() {
    return conditionalAssignment;
  }

  /**
   * Returns null whenever the node was built with a conditional assignment, and the reverse holds
   * for conditionalAssignment.
   */
  @Override
  public SelectedWaveformSignalAssignmentTree selectedAssignment() {
    return selectedAssignment;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Each null part is skipped; since only one assignment form is ever non-null, a postponed,
    // unlabeled conditional assignment yields two children: the postponed token and the
    // conditional assignment.
    return Iterables.concat(
      label != null ? Collections.singleton(label) : Collections.emptyList(),
      colonToken != null ? Collections.singleton(colonToken) : Collections.emptyList(),
      postponedToken != null ? Collections.singleton(postponedToken) : Collections.emptyList(),
      conditionalAssignment != null ? Collections.singleton(conditionalAssignment) : Collections.emptyList(),
      selectedAssignment != null ? Collections.singleton(selectedAssignment) : Collections.emptyList());
  }
}
