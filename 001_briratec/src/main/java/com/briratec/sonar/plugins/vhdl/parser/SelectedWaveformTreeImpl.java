/*
 * Pairs a waveform with the choices that select it and keeps the when token between them. children
 * returns waveform, when and choices in that order, while the accessors leave out the when token.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class SelectedWaveformTreeImpl extends TreeImpl implements SelectedWaveformTree {
  private final WaveformTree waveform;
  private final VhdlInternalSyntaxToken whenKeyword;
  private final VhdlTree choices;

  /**
   * The third parameter is stored as choices; no argument is checked for null.
   */
  public SelectedWaveformTreeImpl(WaveformTree waveform, VhdlInternalSyntaxToken whenKeyword, VhdlTree tree) {
    super(Kind.SELECTED_WAVEFORM);
    this.waveform = waveform;
    this.whenKeyword = whenKeyword;
    this.choices = tree;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Only the specific callback fires; no generic enter and leave pair surrounds it.
    visitor.visitSelectedWaveform(this);
  }

  @Override
  public Kind kind() {
    return Kind.SELECTED_WAVEFORM;
  }

  @Override
  public WaveformTree waveform() {
    return waveform;
  }

  @Override
  public VhdlTree choices() {
    return choices;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables
      .concat(Collections.singletonList(waveform), Collections.singletonList(whenKeyword), Collections.singletonList(choices));
  }
}
