/*
 * Read-only view of an entity aspect node, exposing its name.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface EntityTree extends VhdlTree {
  
  NameTree name();

}
