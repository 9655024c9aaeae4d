package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * "for parameter" scheme of a for generate statement.
 */
public interface GenerationSchemeForTree extends VhdlTree {
}
