package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Marker for the trees that can be the prefix of a name.
 */
public interface PrefixTree extends VhdlTree {
}
