package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Marks the iteration scheme of a loop.
 */
public interface IterationSchemeTree extends VhdlTree {
}
