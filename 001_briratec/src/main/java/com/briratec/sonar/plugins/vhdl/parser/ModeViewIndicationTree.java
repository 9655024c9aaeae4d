package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Mode view indication: view name [of subtype], or view (name) [of subtype] for arrays.
 */
public interface ModeViewIndicationTree extends VhdlTree {
}
