package com.briratec.sonar.plugins.hdl.fsm.graph;

import com.briratec.sonar.plugins.hdl.GraphUtils;
import com.briratec.yosys.objects.YosysSignal;

import org.jspecify.annotations.Nullable;

/**
 * A control signal of an FSM transition, as drawn by the graph viewer.
 */
public record Signal(String name, @Nullable String location) {

  public Signal(YosysSignal signal) {
    this(signal.name(), signal.location() != null ? GraphUtils.url(signal.location()) : null);
  }
}
