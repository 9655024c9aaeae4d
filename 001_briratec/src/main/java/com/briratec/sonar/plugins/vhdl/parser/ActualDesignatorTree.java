/*
 * Read view of an actual designator that holds a name, an expression, or both, and either may be
 * null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface ActualDesignatorTree extends VhdlTree {
  NameTree name();

  VhdlTree expression();
}
