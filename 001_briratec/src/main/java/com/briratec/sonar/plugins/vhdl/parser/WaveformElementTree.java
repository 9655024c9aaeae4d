package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * This interface defines the elements of a waveform.
 * A waveform can be a the value of a signal assignement for example.
 */
public interface WaveformElementTree extends VhdlTree {
  VhdlTree valueExpression();

  /**
   * True when the element was built with a null keyword token.
   */
  boolean valueExpressionIsNull();

  VhdlTree timeExpression();
}
