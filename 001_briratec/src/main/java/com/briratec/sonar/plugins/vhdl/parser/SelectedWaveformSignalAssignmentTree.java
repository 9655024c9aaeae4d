/*
 * Read-only view of a selected waveform signal assignment: the selector expression, the target,
 * the options and the waveform alternatives chosen by that selector.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface SelectedWaveformSignalAssignmentTree extends SelectedSignalAssignmentTree {

  VhdlTree expression();

  TargetTree target();

  OptionsTree options();

  List<SelectedWaveformTree> waveforms();
}
