/*
 * Read-only view of a factor: an operator token and two primary operands, primary1 and primary2.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface FactorTree extends VhdlTree {
  VhdlSyntaxToken operator();
  PrimaryTree primary1();
  PrimaryTree primary2();
}
