package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Common type of the ranges: an explicit range with a direction, or a name denoting a range.
 */
public interface RangeTree extends DiscreteRangeTree, ChoiceTree {
}
