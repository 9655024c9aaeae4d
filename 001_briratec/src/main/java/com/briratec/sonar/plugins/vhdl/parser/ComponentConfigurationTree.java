package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Component configuration, "for spec [binding;] ... end for;".
 */
public interface ComponentConfigurationTree extends VhdlTree {
}
