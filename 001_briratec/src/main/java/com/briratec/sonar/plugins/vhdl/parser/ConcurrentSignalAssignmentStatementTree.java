/*
 * Concurrent signal assignment view: label, postponed flag, and a conditional or selected
 * assignment form.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface ConcurrentSignalAssignmentStatementTree extends ConcurrentStatementTree {

  IdentifierTree label();

  boolean isPostponed();

  ConditionalSignalAssignmentTree conditionalAssignment();

  SelectedWaveformSignalAssignmentTree selectedAssignment();

}
