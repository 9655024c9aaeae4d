package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Block or component configuration nested in a block configuration.
 */
public interface ConfigurationItemTree extends VhdlTree {
}
