/*
 * Builds the syntax node for a selected force signal assignment and keeps every token and subtree
 * the parser passes in. The accessors expose the semantic parts. The label and the punctuation
 * appear only through children, which rebuilds the full sequence in source order and skips
 * optional parts that are null. Visitors get a single visitSelectedForceSignalAssignment callback.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class SelectedForceSignalAssignmentTreeImpl extends TreeImpl implements SelectedForceSignalAssignmentTree {

  private final VhdlInternalSyntaxToken withKeyword;
  private final VhdlTree expression;
  private final VhdlInternalSyntaxToken selectKeyword;
  private final VhdlInternalSyntaxToken questionMark;
  private final IdentifierColonTree label;
  private final TargetTree target;
  private final VhdlInternalSyntaxToken lePunc;
  private final VhdlInternalSyntaxToken force;
  /**
   * Null when the statement has no force mode; children then leaves it out.
   */
  @Nullable
  private final ForceModeTree mode;
  /**
   * Holds the waveform alternatives in source order; children splices the list in directly, so it
   * must not be null.
   */
  private final List<SelectedWaveformTree> expressions;
  private final VhdlInternalSyntaxToken semiPunc;

  /**
   * children null-checks only label, questionMark and mode; any other null argument would appear
   * as a null child.
   */
  public SelectedForceSignalAssignmentTreeImpl(IdentifierColonTree label, VhdlInternalSyntaxToken withKeyword, VhdlTree expression,
                                               VhdlInternalSyntaxToken selectKeyword, VhdlInternalSyntaxToken questionMark,
                                               TargetTree target, VhdlInternalSyntaxToken lePunc,
                                               VhdlInternalSyntaxToken force, @Nullable ForceModeTree mode, List<SelectedWaveformTree> expressions,
                                               VhdlInternalSyntaxToken semicolon) {
    super(Kind.SELECTED_FORCE_SIGNAL_ASSIGNMENT);
    this.label = label;
    this.withKeyword = withKeyword;
    this.expression = expression;
    this.selectKeyword = selectKeyword;
    this.questionMark = questionMark;
    this.target = target;
    this.lePunc = lePunc;
    this.force = force;
    this.mode = mode;
    this.expressions = expressions;
    this.semiPunc = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSelectedForceSignalAssignment(this);
  }

  @Override
  public Kind kind() {
    return Kind.SELECTED_FORCE_SIGNAL_ASSIGNMENT;
  }

  @Override
  public VhdlTree expression() {
    return expression;
  }

  @Override
  public TargetTree target() {
    return target;
  }

  @Override
  public VhdlSyntaxToken force() {
    return force;
  }

  @Nullable
  @Override
  public ForceModeTree mode() {
    return mode;
  }

  @Override
  public List<SelectedWaveformTree> expressions() {
    return expressions;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Each null optional part becomes an empty list. For example, "with s select x <= force a when
    // '0', b when others;" yields with, s, select, x, <=, force, two waveform alternatives and the
    // semicolon.
    return Iterables.concat(label != null ? Collections.singleton(label) : Collections.emptyList(),
      Collections.singleton(withKeyword),
      Collections.singleton(expression),
      Collections.singleton(selectKeyword),
      questionMark != null ? Collections.singleton(questionMark) : Collections.emptyList(),
      Collections.singleton(target),
      Collections.singleton(lePunc),
      Collections.singleton(force),
      mode != null ? Collections.singleton(mode) : Collections.emptyList(),
      expressions,
      Collections.singleton(semiPunc));
  }
}
