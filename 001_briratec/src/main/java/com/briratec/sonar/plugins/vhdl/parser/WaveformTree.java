package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

/**
 * This interface defines the elements of a waveform.
 * A waveform can be a the value of a signal assignement for example.
 */
public interface WaveformTree extends VhdlTree {
  /**
   * These are the element nodes, in source order. children() yields exactly these.
   */
  List<WaveformElementTree> elements();
}
