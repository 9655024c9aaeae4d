package com.briratec.sonar.plugins.hdl.fsm.graph;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Equality and hash use only from and to, so a set keeps one transition per state pair whatever
 * its signals.
 */
public record Transition(String from, String to, Set<Signal> signals) {
  /**
   * Merge the signals sets of this transition and the given one into a new transition.
   *
   * @param t Another transition with the same values of from and to.
   * @return A new transition with the merged signals.
   */
  public Transition merge(Transition t) {
    // Neither input's signal set is modified; the result gets a fresh set holding the union.
    if (from.equals(t.from) && to.equals(t.to)) {
      Set<Signal> mergedSignals = new HashSet<>(signals);

      mergedSignals.addAll(t.signals);

      return new Transition(from, to, mergedSignals);
    } else {
      throw new IllegalArgumentException("Cannot merge transitions between different states");
    }
  }

  public static Set<Transition> merge(Collection<Transition> transitions) {
    Map<Transition, Transition> merged = new LinkedHashMap<>();
    for (Transition transition : transitions) {
      // Transitions with the same from and to collapse into one entry whose signals are the union
      // of all of them.
      merged.merge(transition, transition, Transition::merge);
    }

    // The result is unmodifiable and does not keep the insertion order of the map.
    return Set.copyOf(merged.values());
  }

  /**
   * Indicates whether some other object is "equal to" this one.
   *
   * @param obj The reference object with which to compare.
   * @return {@code true} if this object is the same as the obj argument; {@code false} otherwise.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (obj instanceof Transition o
        && o.from.equals(from) && o.to.equals(to)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns a hash code value for this object.
   *
   * @return A hash code value for this object.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + to.hashCode();
    result = 31 * result + from.hashCode();

    return result;
  }
}
