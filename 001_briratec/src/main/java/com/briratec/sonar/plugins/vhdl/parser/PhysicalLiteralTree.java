package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Physical literal: an optional abstract literal followed by a unit name.
 */
public interface PhysicalLiteralTree extends VhdlTree {
}
