/*
 * Delegates to the inherited retrieveIssuesFrom with Verific code VHDL-1200 and a fixed message
 * asking to fix the empty range.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlCrossFileVerificLogCheck;

import org.sonar.check.Rule;

@Rule(key = "VHDL1067")
public class EmptyRangeCheck extends VhdlCrossFileVerificLogCheck {

  @Override
  public final void retrieveIssues() {

    retrieveIssuesFrom("VHDL-1200", "Fix this empty range.");
  }

}
