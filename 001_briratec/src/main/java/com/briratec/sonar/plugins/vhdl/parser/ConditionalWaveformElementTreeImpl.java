/*
 * Concrete tree node for one conditional waveform element: a waveform with an optional when token,
 * condition and else token. Visitors reach it through visitConditionalWaveformElement.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ConditionalWaveformElementTreeImpl extends TreeImpl
    implements ConditionalWaveformElementTree {

  WaveformTree waveform;
  VhdlInternalSyntaxToken whenToken;
  VhdlTree condition;
  VhdlInternalSyntaxToken elseToken;

  public ConditionalWaveformElementTreeImpl(WaveformTree waveform,
                                            VhdlInternalSyntaxToken whenToken, VhdlTree condition,
                                            VhdlInternalSyntaxToken elseToken) {
    super(Kind.CONDITIONAL_WAVEFORMS_ELEMENT);
    this.waveform = waveform;
    this.whenToken = whenToken;
    this.condition = condition;
    this.elseToken = elseToken;
  }

  @Override
  public void accept(DoubleDispatchVisitor v) {
    v.visitConditionalWaveformElement(this);
  }

  @Override
  public Kind kind() {
    return Kind.CONDITIONAL_WAVEFORMS_ELEMENT;
  }

  @Override
  public WaveformTree waveform() {
    return waveform;
  }

  @Override
  public VhdlTree condition() {
    return condition;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Only the waveform is always a child. The when token, condition and else token are each added
    // only when non-null, so an element built from just a waveform has a single child, and order
    // is kept otherwise.
    return Iterables.concat(Collections.singleton(waveform),
        whenToken!=null ? Collections.singleton(whenToken) : Collections.emptyList(),
        condition!= null ? Collections.singleton(condition) : Collections.emptyList(),
        elseToken!=null ? Collections.singleton(elseToken) : Collections.emptyList());
  }
}
