package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Block configuration, "for name ... end for;", of a configuration declaration.
 */
public interface BlockConfigurationTree extends VhdlTree {
}
