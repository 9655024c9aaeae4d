/*
 * Read view of an actual part: an actual designator, optionally preceded by a name.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface ActualPartTree extends VhdlTree {
  NameTree name();

  ActualDesignatorTree actualDesignator();
}
