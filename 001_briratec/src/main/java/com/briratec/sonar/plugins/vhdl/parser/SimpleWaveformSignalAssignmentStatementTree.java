/*
 * Waveform form of a simple signal assignment: a waveform plus a delay mechanism that is null when
 * omitted.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import org.jspecify.annotations.Nullable;

public interface SimpleWaveformSignalAssignmentStatementTree extends SimpleSignalAssignmentStatementTree {
  @Nullable DelayMechanismTree delayMechanism();
  WaveformTree waveform();
}
