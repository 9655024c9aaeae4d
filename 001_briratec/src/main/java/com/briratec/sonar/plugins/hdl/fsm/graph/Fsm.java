/*
 * Holds a state machine as its set of states and transitions.
 */
package com.briratec.sonar.plugins.hdl.fsm.graph;

import java.util.Set;

public record Fsm(Set<State> states, Set<Transition> transitions) {
}
