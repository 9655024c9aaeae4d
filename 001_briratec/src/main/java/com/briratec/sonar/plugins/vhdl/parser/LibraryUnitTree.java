package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Marker for the unit of a design unit: a primary or a secondary unit.
 */
public interface LibraryUnitTree extends VhdlTree {
}
