/*
 * Read-only view of a selected force signal assignment: the selector expression, the target, the
 * force keyword, an optional force mode that is null when absent, and the selected waveform
 * alternatives.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

import org.jspecify.annotations.Nullable;

public interface SelectedForceSignalAssignmentTree extends SelectedSignalAssignmentTree {

  VhdlTree expression();

  TargetTree target();

  VhdlSyntaxToken force();

  @Nullable
  ForceModeTree mode();

  List<SelectedWaveformTree> expressions();
}
