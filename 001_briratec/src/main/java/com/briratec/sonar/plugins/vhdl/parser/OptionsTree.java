package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Options of a selected signal assignment: [guarded] [delay mechanism]. Both parts may be absent.
 */
public interface OptionsTree extends VhdlTree {
}
