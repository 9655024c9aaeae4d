package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * One conditional waveform entry, exposing its waveform and its condition tree.
 */
public interface ConditionalWaveformElementTree extends VhdlTree {

  public WaveformTree waveform();

  public VhdlTree condition();
}
