package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Marks a single choice of a case alternative or of an element association.
 */
public interface ChoiceTree extends VhdlTree {
}
