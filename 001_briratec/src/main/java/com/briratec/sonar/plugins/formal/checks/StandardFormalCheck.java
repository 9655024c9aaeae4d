/*
 * Formal check base that exposes the sby task as a rule property, "bmc" by default, which
 * FormalVerification passes to sby as the task argument.
 */
package com.briratec.sonar.plugins.formal.checks;

import org.sonar.check.RuleProperty;

public abstract class StandardFormalCheck extends FormalCheck {

  private static final String DEFAULT_TASK = "bmc";
  @RuleProperty(
    key = "task",
    description = """
      Formal model to run: 'bmc' or 'prove'.
    
      Bounded Model Checking (bmc):
        - Checks the design for a fixed, finite number of clock cycles starting from the initial (reset) state.
        - Excellent at finding bugs quickly within that bound.
        - It cannot prove a property holds for all time, only that no violation occurs in the first N cycles.
    
      Unbounded Proof (prove):
        - Attempts a full proof that the property holds for all time (unbounded).
        - Can give a true mathematical guarantee that the assertion can never fail, no matter how many cycles.
        - Slower and more computationally intensive.
      """,
    defaultValue = DEFAULT_TASK)
  private String task = DEFAULT_TASK;

  @Override
  public String getTask() {
    return task;
  }
}
