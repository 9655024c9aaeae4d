/*
 * Read-only view of one selected expression: its value expression and its choices.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface SelectedExpressionTree extends VhdlTree {

  VhdlTree expression();

  VhdlTree choices();
}
