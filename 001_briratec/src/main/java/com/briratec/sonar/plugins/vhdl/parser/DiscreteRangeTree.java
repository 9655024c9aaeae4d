/*
 * Marker type for discrete ranges, with no members of its own.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface DiscreteRangeTree extends VhdlTree {

}
