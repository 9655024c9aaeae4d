/*
 * Raises project-wide issues from log messages tagged VHDL-1793, asking that the function return a
 * value on every path.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlCrossFileVerificLogCheck;

import org.sonar.check.Rule;

@Rule(key = "VHDL1068")
public class FunctionAlwaysReturnValueCheck extends VhdlCrossFileVerificLogCheck {

  @Override
  public final void retrieveIssues() {
    retrieveIssuesFrom("VHDL-1793", "Update this function to make it return a value whatever the path.");
  }

}
