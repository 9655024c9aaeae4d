package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * "case expression" scheme of a case generate statement.
 */
public interface GenerationSchemeCaseTree extends VhdlTree {
}
