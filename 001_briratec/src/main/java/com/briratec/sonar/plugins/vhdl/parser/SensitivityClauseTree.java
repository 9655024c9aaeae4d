/*
 * Read-only view of a sensitivity clause that gives access to its sensitivity list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface SensitivityClauseTree extends VhdlTree {

  SensitivityListTree sensitivity();
}
