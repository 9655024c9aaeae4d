/*
 * Concrete tree node holding the ordered list of conditional waveform elements, with visitor
 * dispatch through visitConditionalWaveforms.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

public class ConditionalWaveformsTreeImpl extends TreeImpl
    implements ConditionalWaveformsTree {

  List<ConditionalWaveformElementTree> waveformList;

  public ConditionalWaveformsTreeImpl(List<ConditionalWaveformElementTree> waveformList) {
    super(Kind.CONDITIONAL_WAVEFORMS);
    this.waveformList = waveformList;
  }

  @Override
  public void accept(DoubleDispatchVisitor v) {
    v.visitConditionalWaveforms(this);
  }

  @Override
  public Kind kind() {
    return Kind.CONDITIONAL_WAVEFORMS;
  }

  @Override
  public List<ConditionalWaveformElementTree> waveformList() {
    return waveformList;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Wrapping the list in a singleton selects the concat overload that takes an iterable of
    // iterables and flattens it, so the children are the elements themselves in list order.
    return Iterables.concat(Collections.singleton(waveformList));
  }
}
