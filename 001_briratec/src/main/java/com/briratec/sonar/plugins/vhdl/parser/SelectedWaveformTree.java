/*
 * Read-only view of one waveform alternative and the choices that select it.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface SelectedWaveformTree extends VhdlTree {

  WaveformTree waveform();

  VhdlTree choices();
}
