/*
 * Read-only view of an exit statement: its label, the label of the loop it exits, and its
 * condition.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface ExitStatementTree extends SequentialStatementTree {

  IdentifierTree label();
  IdentifierTree loopLabel();
  VhdlTree condition();
}
