package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Marker for the items of a PSL verification unit.
 */
public interface PslVunitItemTree extends VhdlTree {
}
