/*
 * Builds the syntax node for a selected waveform signal assignment and stores every token and
 * subtree from the parser. The accessors return the selector expression, target, options and
 * waveform alternatives. The label and the punctuation are reachable only through children, which
 * lists everything in source order. Visitors receive a single
 * visitSelectedWaveformSignalAssignment callback.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class SelectedWaveformSignalAssignmentTreeImpl extends TreeImpl implements SelectedWaveformSignalAssignmentTree {

  private final VhdlInternalSyntaxToken withKeyword;
  private final VhdlTree expression;
  private final VhdlInternalSyntaxToken selectKeyword;
  /**
   * May be null; children then leaves it out.
   */
  private final VhdlInternalSyntaxToken questionMark;
  /**
   * May be null; children checks it before adding it.
   */
  private final IdentifierColonTree label;
  private final TargetTree target;
  private final VhdlInternalSyntaxToken lePunc;
  /**
   * Not null-checked in children, unlike label and questionMark, so a null options argument
   * becomes a null child.
   */
  private final OptionsTree options;
  private final List<SelectedWaveformTree> waveforms;
  private final VhdlInternalSyntaxToken semiPunc;

  public SelectedWaveformSignalAssignmentTreeImpl(IdentifierColonTree label, VhdlInternalSyntaxToken withKeyword, VhdlTree expression,
                                                  VhdlInternalSyntaxToken selectKeyword, VhdlInternalSyntaxToken questionMark,
                                                  TargetTree target, VhdlInternalSyntaxToken lePunc, OptionsTree options,
                                                  List<SelectedWaveformTree> waveforms, VhdlInternalSyntaxToken semicolon) {
    super(Kind.SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT);
    this.label = label;
    this.withKeyword = withKeyword;
    this.expression = expression;
    this.selectKeyword = selectKeyword;
    this.questionMark = questionMark;
    this.target = target;
    this.lePunc = lePunc;
    this.options = options;
    this.waveforms = waveforms;
    this.semiPunc = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSelectedWaveformSignalAssignment(this);
  }

  @Override
  public Kind kind() {
    return Kind.SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT;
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
  public OptionsTree options() {
    return options;
  }

  @Override
  public List<SelectedWaveformTree> waveforms() {
    return waveforms;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Same layout as the force variant, except that options stands where the force keyword and
    // mode go. For example, with a label, no question mark and three waveforms, the result has
    // eleven entries: label, with, expression, select, target, <=, options, three waveforms and
    // the semicolon.
    return Iterables.concat(label != null ? Collections.singleton(label) : Collections.emptyList(),
      Collections.singleton(withKeyword),
      Collections.singleton(expression),
      Collections.singleton(selectKeyword),
      questionMark != null ? Collections.singleton(questionMark) : Collections.emptyList(),
      Collections.singleton(target),
      Collections.singleton(lePunc),
      Collections.singleton(options),
      waveforms,
      Collections.singleton(semiPunc));
  }
}
