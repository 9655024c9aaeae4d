package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * "in" or "out" force mode.
 */
public interface ForceModeTree extends VhdlTree {
}
