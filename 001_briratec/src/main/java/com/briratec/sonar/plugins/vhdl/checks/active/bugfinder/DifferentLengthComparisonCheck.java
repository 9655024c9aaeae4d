/*
 * Delegates to the inherited retrieveIssuesFrom with Verific code VHDL-1390 and a fixed message
 * asking to fix the comparison.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlCrossFileVerificLogCheck;

import org.sonar.check.Rule;

@Rule(key = "VHDL1066")
public class DifferentLengthComparisonCheck extends VhdlCrossFileVerificLogCheck {

  @Override
  public final void retrieveIssues() {

    retrieveIssuesFrom("VHDL-1390", "Remove or fix this comparison.");
  }

}
