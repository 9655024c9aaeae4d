/*
 * Concrete tree node for a conditional signal assignment, holding an optional label, the target,
 * leToken, options, the conditional waveforms and the closing semicolon token. Visitors reach it
 * through visitConditionalSignalAssignment. The interface exposes only the target, options and
 * waveforms; the label and the tokens are reached through children() or the package-visible
 * fields.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ConditionalSignalAssignmentTreeImpl extends TreeImpl
    implements ConditionalSignalAssignmentTree {

  TargetTree target;
  IdentifierColonTree label;
  VhdlInternalSyntaxToken leToken;
  OptionsTree options;
  ConditionalWaveformsTree waveforms;
  VhdlInternalSyntaxToken semiPunc;

  public ConditionalSignalAssignmentTreeImpl(IdentifierColonTree label, TargetTree target,
      VhdlInternalSyntaxToken leToken, OptionsTree options, ConditionalWaveformsTree waveforms,
      VhdlInternalSyntaxToken semiPunc) {
    super(Kind.CONDITIONAL_SIGNAL_ASSIGNMENT);
    this.label = label;
    this.target = target;
    this.leToken = leToken;
    this.options = options;
    this.waveforms = waveforms;
    this.semiPunc = semiPunc;
  }

  @Override
  public void accept(DoubleDispatchVisitor v) {
    v.visitConditionalSignalAssignment(this);
  }

  @Override
  public Kind kind() {
    return Kind.CONDITIONAL_SIGNAL_ASSIGNMENT;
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
  public ConditionalWaveformsTree waveforms() {
    return waveforms;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Children follow source order: the label only when it is non-null, then target, leToken,
    // options, waveforms and the semicolon. Those five are always wrapped, so a null among them
    // would show up as a null child.
    return Iterables.concat(
        label != null ? Collections.singleton(label) : Collections.emptyList(),
        Collections.singleton(target),
        Collections.singleton(leToken),
        Collections.singleton(options),
        Collections.singleton(waveforms),
        Collections.singleton(semiPunc));
  }
}
