package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Marks the constraints of a subtype indication.
 */
public interface ConstraintTree extends VhdlTree {
}
