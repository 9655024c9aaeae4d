package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Sequential statement node for a conditional signal assignment, exposing its target, options and
 * conditional waveforms.
 */
public interface ConditionalSignalAssignmentTree extends SequentialStatementTree, VhdlTree {

  public TargetTree target();

  public OptionsTree options();

  public ConditionalWaveformsTree waveforms();
}
