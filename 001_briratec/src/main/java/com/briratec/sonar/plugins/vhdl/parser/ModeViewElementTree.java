package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Element of a mode view: identifiers, a colon, a mode or a mode view indication, a semicolon.
 */
public interface ModeViewElementTree extends VhdlTree {
}
