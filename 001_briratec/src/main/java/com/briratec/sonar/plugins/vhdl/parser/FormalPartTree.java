package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Formal designator of an association, possibly converted: "f(name)".
 */
public interface FormalPartTree extends VhdlTree {

  /**
   * The formal designator, or the conversion function name when the formal is converted.
   */
  NameTree name();
}
