package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Marks the unit named by an instantiation statement.
 */
public interface InstantiatedUnitTree extends VhdlTree {

  NameTree name();
}
