package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Parenthesised indexes of an indexed or attribute name.
 */
public interface IndexedNameExpressionsTree extends VhdlTree {
}
