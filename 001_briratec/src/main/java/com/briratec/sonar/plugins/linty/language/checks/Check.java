package com.briratec.sonar.plugins.linty.language.checks;

import com.briratec.sonar.plugins.linty.language.issues.Issues;

/** A rule's implementation: it gathers the issues it finds. */
public interface Check {

  Issues issues();

  /** Throws when a rule parameter set by the user cannot be used. */
  default void validateCheckParameters() {}
}
