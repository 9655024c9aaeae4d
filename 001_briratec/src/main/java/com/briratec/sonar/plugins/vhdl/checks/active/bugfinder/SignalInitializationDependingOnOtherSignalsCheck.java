/*
 * Reports signal initializations that depend on other signals by turning each tool log item
 * filtered by code VHDL-1617 into an issue with a fixed message.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlCrossFileVerificLogCheck;

import org.sonar.check.Rule;

@Rule(key = "VHDL1071")
public class SignalInitializationDependingOnOtherSignalsCheck extends VhdlCrossFileVerificLogCheck {
  @Override
  public final void retrieveIssues() {
    retrieveIssuesFrom("VHDL-1617", "Remove this signal initialization that depends on other signal(s).");
  }
}
