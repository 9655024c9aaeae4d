/*
 * Shared view of simple signal assignments: a target, plus a label that is null when absent.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import org.jspecify.annotations.Nullable;

public interface SimpleSignalAssignmentStatementTree extends SequentialStatementTree {
  @Nullable IdentifierTree label();
  TargetTree target();
}
