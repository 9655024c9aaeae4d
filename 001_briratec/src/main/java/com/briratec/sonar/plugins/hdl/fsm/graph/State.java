package com.briratec.sonar.plugins.hdl.fsm.graph;

import org.jspecify.annotations.Nullable;

/**
 * Identity is name plus location only; the reset, reachable, deadlock and livelock flags play no
 * part in equality.
 */
public record State(String name, boolean reset, boolean reachable, boolean deadlock,
        @Nullable String livelock, String location) {
  /**
   * A state with no reachability, deadlock or livelock information: reachable, without deadlock.
   */
  public State(String name, boolean reset, String location) {
    this(name, reset, true, false, null, location);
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
    } else if (obj instanceof State o
        && o.name.equals(name) && o.location.equals(location)) {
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
    // Hashes the same two fields equals compares, so equal states land in the same hash bucket.
    int result = 17;
    result = 31 * result + name.hashCode();
    result = 31 * result + location.hashCode();

    return result;
  }
}
