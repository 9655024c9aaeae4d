package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Entity tag with an optional signature, in an attribute specification.
 */
public interface EntityDesignatorTree extends VhdlTree {
}
