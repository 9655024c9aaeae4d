package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

/**
 * Tree node exposing the list of elements that make up the conditional waveforms.
 */
public interface ConditionalWaveformsTree extends VhdlTree {

  public List<ConditionalWaveformElementTree> waveformList();
}
