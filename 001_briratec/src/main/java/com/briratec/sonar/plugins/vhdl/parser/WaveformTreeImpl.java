/*
 * Represents a VHDL waveform as the ordered list of its elements; children yields those elements
 * in list order, so a walk over the waveform visits each element in turn.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

public class WaveformTreeImpl extends TreeImpl implements WaveformTree {
  List<WaveformElementTree> elements;

  public WaveformTreeImpl(List<WaveformElementTree> elements) {
    super(Kind.WAVEFORM);
    // The list is kept as passed, so elements() returns this same instance.
    this.elements = elements;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitWaveform(this);
  }

  @Override
  public Kind kind() {
    return Kind.WAVEFORM;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(elements);
  }

  @Override
  public List<WaveformElementTree> elements() {
    return elements;
  }
}
