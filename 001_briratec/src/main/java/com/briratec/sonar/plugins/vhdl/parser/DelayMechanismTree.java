/*
 * Tree type for a delay mechanism, exposing only the expression it carries.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface DelayMechanismTree extends VhdlTree {
  public VhdlTree expression();

}
