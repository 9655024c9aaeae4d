/*
 * Declares the node type for a parenthesised index constraint, exposing its discrete ranges.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

/**
 * Index constraint "(range, ...)".
 */
public interface IndexConstraintTree extends ConstraintTree {

  List<DiscreteRangeTree> ranges();
}
